/*
 * Compressing output stream that hands written bytes to an f built over the target stream and a
 * new e. Every constructor sets d to true, so write forwards to f, and close flushes, finishes
 * once through a() and then closes and clears the target.
 */
package com.jcraft.jzlib;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that compresses the data written to it in
 * ZLIB format.
 *
 * @deprecated
 */
@Deprecated
public final class n extends FilterOutputStream {
    private k h;

    /**
     * Must stay declared before c, whose initializer reads it to size the 512-byte buffer;
     * changing a later does not resize c.
     */
    protected int a=512;
    protected int b=0;
    protected byte[] c=new byte[a];
    private boolean f=false;
    private byte[] i=new byte[1];

    protected OutputStream e;
    private f g;
    protected boolean d;

    public n(OutputStream out) throws IOException {
	this(out, (byte) 0);
    }

    private n(OutputStream out,
		       byte nowrap) throws IOException{
        super(out);
        this.e = out;
	e deflater = new e((byte) 0);
	g = new f(out, deflater);
	d = true;
    }

    private synchronized void a(){
      // Flag f makes later calls return at once after a successful finish; a checked exception
      // from g.a() is rethrown unchecked.
      if(f) return;
      if (d) {
	  try{ 
	      g.a(); 
	  }
	  catch(Exception e){
	      throw new RuntimeException(e);
	  }
      }
      else {
	h.a();
      }
      f = true;
    }

    @Override
    public final void close() throws IOException{
	// A null target means the stream is already closed, so a second close does nothing.
	if (e == null) return;
	try{
	    if (d) {
		write("".getBytes(), 0, 0);
	    }
	    else {
		g.a();
	    }
	    flush();
	}
	catch(IOException ioe){
	    throw ioe;
	}
	finally {
	    // The nested finally closes and clears the target even if finishing throws.
	    try {
		a();
	    }
	    finally {
		e.close();
		e = null;
	    }
	}
    }

    @Override
    public final void flush() throws IOException {
	e.flush();
    }

    @Override
    public final void write(int b) throws IOException {
	// A single byte goes through the reusable one-element array i into the array write path.
	i[0]=(byte)b;
	write(i, 0, 1);
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
      // Zero-length writes return before any work, so the empty write in close has no effect.
      if(len==0) 
	return;

      if (d) {
        g.write(b, off, len);
        return;
      }

      h.a(b, off, len);
      int err = 0;
      // Works in chunks of buffer c and writes each produced chunk to the target; a nonzero code
      // stops the loop and throws with message j.
      while(! (h.d_3 <= 0)){
        h.a(c, c.length);
        if(h.l_2 == null){
          err = -2;
        }
        else {
          err = h.l_2.a(this.b);
          if(err == 1)
            h.a = true;
        }

        if(h.g > 0)
          e.write(c, 0, h.g);

        if(err != 0)
          break; 
      }

      if(err != 0){
        throw new ZStreamException("inflating: "+h.j);
      }
    }
}
