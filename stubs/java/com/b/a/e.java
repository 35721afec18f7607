// Stand-in for the obfuscated Picasso Callback: told when a load ends.
package com.b.a;

public interface e {

    /** The load succeeded. */
    void a();

    /** The load failed. */
    void b();
}
