/*
 * Redeclares the e method inherited from g.a.b_2, taking a g.a.c_2 argument.
 */
package d.a;

public interface e_2<T> extends g.a.b_2<T> {
	@Override
	void e(g.a.c_2 s);
}
