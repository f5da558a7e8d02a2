// Stand-in for the obfuscated user-agent publisher interface of the component services.
package b.b.b.q;

public interface f_2 {
    String a();
}
