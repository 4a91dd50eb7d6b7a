/*
 * Declares three callbacks: c takes a d.a.r.b_2, b takes nothing, a takes a Throwable.
 */
package d.a;

public interface g_2<T> {
	void c(d.a.r.b_2 d);

	void b();

	void a(Throwable t);
}
