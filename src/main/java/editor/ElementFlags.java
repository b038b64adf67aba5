package editor;

import java.util.Arrays;

/** The state bits of the elements shown on an EditorCanvas, one int per index. */
public final class ElementFlags {
    static final int HOVER = 2;
    static final int SELECTED = 4;

    public int count;

    private int[] bits = new int[64];

    public final boolean getFlag(int index, int flag) {
	return (bits[index] & flag) != 0;
    }

    public final void setFlag(int index, boolean value, int flag) {
	bits[index] = value ? bits[index] | flag : bits[index] & ~flag;
    }

    final int get(int index) {
	return bits[index];
    }

    final int add() {
	if (count == bits.length) {
	    bits = Arrays.copyOf(bits, 2*count);
	}
	bits[count] = 0;
	return count++;
    }
}
