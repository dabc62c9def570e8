// Stand-in for Minecraft's NarrationMessageBuilder: the narrated text, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_6382 {
	public final List<String> parts = new ArrayList<>();

	public void method_37034(class_2561 text) { parts.add(text.getString()); }
}
