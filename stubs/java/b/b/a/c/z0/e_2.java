// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.z0;

/** The extractors factory. */
public class e_2 {
}
