// Stand-in for afinal's utility: an array as a list.
package net.tsz.afinal.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class d {
	public static List<String> a(String[] items) {
		return new ArrayList<String>(Arrays.asList(items));
	}
}
