/*
 * Encodes raw YUV frames to H.264 with Android's MediaCodec, keeping one encoder in mMediaCodec.
 * Either the four-argument constructor or init, called after the empty constructor, configures and
 * starts it. The two request different input color formats. offerEncoder1 then pushes one frame at
 * a time and copies whatever encoded data is ready into arrays the caller supplies, and close
 * stops and releases the codec.
 */
package com.jaltabex.zmvideoedit.hwEncoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H264 硬编码器
 */
public class  AvcEncoder {
	 private final static String TAG = "masque AvcEncoder";
	private MediaCodec mMediaCodec;
	private int mWidth;
	private int mHeight;
    private MediaFormat mMediaFormat;


    public  AvcEncoder()
    {
    	this.getClass().getName();
    }    
    
	/**
         * 编码器初始化
      */
      @SuppressLint("InlinedApi") 
      public AvcEncoder(int width, int height, int framerate, int bitrate) {

    	mWidth = width;
        mHeight = height;
        // Every failure is only printed. mMediaCodec is then null, and later
        // calls fail inside their own catch blocks.
        try {
        	 mMediaCodec = MediaCodec.createEncoderByType("video/avc");
        	
        	 mMediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
            

        	mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        	// Asks for semi-planar YUV 4:2:0 input, so frames given to offerEncoder1 must use that
        	// layout; init requests the flexible format instead.
        	mMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        	mMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
        	// The interval is in seconds, so this asks for about one key frame per second.
        	mMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            	 
        	 mMediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        	 mMediaCodec.start();
            
    	} 
        catch (IOException e) 
    	{
      	  // createEncoderByType threw before the codec was assigned, so there is nothing to
      	  // release.
      	  e.printStackTrace();
    	} 
        catch (IllegalArgumentException e) 
    	{
    		  e.printStackTrace();
    		  releaseCodec();
		}  
        catch (NullPointerException e) 
    	{
    		  e.printStackTrace();
    		  releaseCodec();
		}
        catch (Exception e) 
    	{
      	  e.printStackTrace();
      	  releaseCodec();
    	} 
    }    

    /**
     * Does nothing when mMediaCodec is already null, so repeated calls release the codec at most
     * once.
     */
    private void releaseCodec()
    {
    	if (mMediaCodec != null)
    	{
    		mMediaCodec.release();
    		mMediaCodec = null;
    	}
    }
    /**
     * Stops, then releases. If stop throws, the exception is printed, release is skipped and
     * mMediaCodec keeps its value.
     */
    void close()
    {
    	try 
    	{
			mMediaCodec.stop();
			mMediaCodec.release();
			mMediaCodec = null;
		}
    	catch (Exception e) 
    	{
    		  e.printStackTrace();
		}
    }
	/**
    * 编码器初始化
   */
   public void init(int width, int height, int framerate, int bitrate) {

 	// Same setup as the four-argument constructor but with COLOR_FormatYUV420Flexible; failures
 	// are handled the same way.
 	mWidth = width;
     mHeight = height;
     try {
     	 mMediaCodec = MediaCodec.createEncoderByType("video/avc");
     	
     	 mMediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
         

     	mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
     	mMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
     	mMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
     	mMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
         	 
     	 mMediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
     	 mMediaCodec.start();
         
 	} 
     catch (IOException e) 
 	{
   	  e.printStackTrace();
 	} 
     catch (IllegalArgumentException e) 
 	{
 		  e.printStackTrace();
 		  releaseCodec();
	}  
     catch (NullPointerException e) 
 	{
 		  e.printStackTrace();
 		  releaseCodec();
	}
     catch (Exception e) 
 	{
   	  e.printStackTrace();
   	  releaseCodec();
 	} 
 }
     public void log()
     {
     }
     
     /**
      * 送入一帧数据进行编码，返回输出数据的长度
      */
     int offerEncoder1(byte[] input, byte[] output, boolean[] keyframe, long[] presentationTimeUs, byte[] sps_pps)
     {
    	 // presentationTimeUs[0] is the input timestamp, and sps_pps receives codec-config data.
    	 // keyframe[1] is set when that data arrives and keyframe[0] when a sync frame is copied;
    	 // neither is ever set back to false here. output collects frame data back to back and
    	 // must hold everything drained in one call.
    	 int outputSize = 0;
    	 if (input == null || output == null || keyframe == null || presentationTimeUs == null || sps_pps == null)
         {
        	 return 0;
         }
    	 
         try
     	{
        	ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        	ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();
        	
        	// A timeout of -1 blocks until the codec frees an input buffer, so the frame waits
        	// rather than being dropped.
        	int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
    	    if (inputBufferIndex >= 0)
    	    {
    	    	    	ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
	    	    	inputBuffer.clear();
	    	    	inputBuffer.put(input);
                mMediaCodec.queueInputBuffer(inputBufferIndex, 0, input.length, presentationTimeUs[0], 0);
    	    }
    	    
    	    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    	    // A timeout of 0 drains only data already encoded, so a frame's output may come back
    	    // in a later call.
    	    int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
    	    
    	    while (outputBufferIndex >= 0)
    	    {
    	    	ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
    	            byte[] out = new byte[bufferInfo.size];
    	            outputBuffer.get(out);
    	            // Flags are compared exactly: only a buffer whose flags are CODEC_CONFIG alone
    	            // goes to sps_pps, and other buffers reach output only if their flags are 0 or
    	            // include SYNC_FRAME.
    	            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
    	            {
    	            	System.arraycopy(out, 0, sps_pps, 0, out.length);
    	            	keyframe[1] = true;
    	            }
    	            else if (bufferInfo.flags == 0 || (bufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) == MediaCodec.BUFFER_FLAG_SYNC_FRAME)
    	            {
    	            	if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) == MediaCodec.BUFFER_FLAG_SYNC_FRAME)
    	            	{
    	            		keyframe[0] = true;
    	            	}
    	            	
    	            	// Appends at outputSize. For example, ready buffers of 3000 and 500 bytes
    	            	// land at offsets 0 and 3000, and the call returns 3500.
    	            	System.arraycopy(out, 0, output, outputSize, out.length);
    	            	outputSize += out.length;
    	            }
    	            // Every dequeued buffer is handed back to the codec, including ones that
    	            // matched neither branch.
    	            mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
    	            outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
    	    }
     	} 
         catch (Throwable t) 
     	{
    		  t.printStackTrace();
    	}
        return outputSize;
     }
}
