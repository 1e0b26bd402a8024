// Stand-in for the background-task library's task handle (library not identified, not served here); implemented by e_2.
package f.e.a.a;

public interface b {
}
