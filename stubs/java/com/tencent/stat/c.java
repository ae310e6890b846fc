package com.tencent.stat;

/** Stand-in for Tencent's stats configuration (MTA): switches that do nothing here. */
public class c {
	public static void o() {
	}

	public static void b() {
	}
}
