/*
 * Subclass of o whose constructor creates an Inflate bound to this stream, sets its window field
 * to 15 and resets the stream's byte totals. a() sets flag a and returns -2 when no Inflate
 * exists, otherwise 0.
 */
package com.jcraft.jzlib;

public final class k extends o {

    boolean a = false;

    public k(){
	super();
	a = false;

	l_2 = new Inflate(this);
	// set up the inflater with a window size of 15 and reset the stream counters
	Inflate inflate = l_2;
	inflate.i.j = null;
	inflate.h = null;
	inflate.f = 0;
	inflate.f = 1;
	if(inflate.h != null && inflate.g != 15){
	    inflate.h.b();
	    inflate.h = null;
	}
	inflate.g = 15;
	inflate.h = new h(inflate.i);
	if(inflate.i != null){
	    o stream = inflate.i;
	    inflate.i.i = 0L;
	    stream.e = 0L;
	    inflate.i.j = null;
	    inflate.a = 14;
	    inflate.j = -1;
	    inflate.h.a();
	}
    }

    @Override
    public final int a(){
        a = true;
	if(l_2==null){ return -2; }
        if(l_2.h != null){
            l_2.h.b();
        }
        return 0;
    }

}
