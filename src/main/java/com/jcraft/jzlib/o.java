package com.jcraft.jzlib;

@Deprecated
public class o {

    Inflate l_2;
    int m;

    public byte[] b;    // next input byte
    public int c = 0;   // offset of next input byte
    public int d_3 = 0;    // number of bytes available at next_in

    public long e = 0;  // total number of bytes read

    public byte[] f;  // next output byte should be put there
    public int g = 0; // offset of next output byte
    public int h = 0; // remaining free space at next_out

    public long i = 0; // total number of bytes output  

    public String j;        // last error message, null if no error

    d k;

    c n;

    public o() {
      this(new a());
    }

    private o(c c){
      super();
      n=c;
    }

    public int a(){
      return 0;
    }

    /**
     * Set the output buffer.
     */
    public final void a(byte[] f, int h){
	this.f=f; 
	g=0; 
	this.h=h;
    }

    /**
     * Set input to the given input.
     */
    public final void a(byte[] buf, int start, int length){
	if(length<=0 && b!=null){
	    return;
	}
	if(d_3>0){
	    byte[] foo = new byte[d_3+length];
	    System.arraycopy(b, c,
			     foo, 0,
			     d_3);
	    System.arraycopy(buf, start,
			     foo, d_3,
			     length);
	    b=foo;
	    c=0;
	    d_3+=length;
	    return;
	}
	b=buf; c=start; d_3=length;
	return;
    }

    final void b(){
	int len = k.h;
	if(len > h){
	    len = h;
	}
	if(len == 0)
	    return; 
	if(k.e.length > k.g &&
	    f.length > g){
	    byte[] foo = k.e;
	    int start = k.g;
	}
	System.arraycopy(k.e, k.g, 
			 f, g, 
			 len);
	g += len;
	k.g += len;
	i += len;
	h -= len;
	k.h -= len;
	if(k.h == 0){
	    k.g = 0;
	}
    }
}
