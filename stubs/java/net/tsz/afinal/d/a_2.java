// Stand-in for afinal's AjaxCallBack: start, progress (total, done), success (the file) and failure.
package net.tsz.afinal.d;

public class a_2 {
	public void a() {
	}

	public void a(long count, long current) {
	}

	public void a(Object result) {
	}

	public void a(Throwable error, int errorNo, String message) {
	}
}
