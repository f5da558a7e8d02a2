// Stand-in for an obfuscated media data-source or cache class: a plain holder of what it is given.
package b.b.a.c.f1;

/** The file data source. */
public class u implements k {
}
