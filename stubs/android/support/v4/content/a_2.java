// Stand-in for the support library's ContextCompat under its short name: the same class.
package android.support.v4.content;

public class a_2 extends ContextCompat {
}
