package editor;

/**
 * The state bits of the elements shown on an EditorCanvas, one int per index. A flag is a bit
 * mask: 4 marks a selected element, 2 the hovered one.
 */
public final class ElementFlags {
    static final int HOVER = 2;
    static final int SELECTED = 4;

    /** Number of indexes handed out by the canvas. */
    public int count;

    private int[] bits = new int[64];

    public final boolean getFlag(int index, int flag) {
	return (bits[index] & flag) != 0;
    }

    public final void setFlag(int index, boolean value, int flag) {
	if (value) {
	    bits[index] |= flag;
	} else {
	    bits[index] &= ~flag;
	}
    }

    /**
     * All the bits of index.
     */
    final int get(int index) {
	return bits[index];
    }

    /**
     * Adds an index with no flag set and returns it.
     */
    final int add() {
	if (count == bits.length) {
	    int[] larger = new int[2*count];
	    System.arraycopy(bits, 0, larger, 0, count);
	    bits = larger;
	}
	bits[count] = 0;
	return count++;
    }
}
