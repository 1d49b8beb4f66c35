package app.net.http2;

public final class HuffmanNode {
    public final HuffmanNode[] children;
    public final int symbol;
    public final int terminalBitCount;

    /**
     * Internal node with 256 children, one per byte value; symbol and terminalBitCount stay 0.
     */
    public HuffmanNode() {
        this.children = new HuffmanNode[256];
        this.symbol = 0;
        this.terminalBitCount = 0;
    }

    // Leaf node; a bit count of 0 in the low three bits stands for a full byte.
    public HuffmanNode(int symbol, int bitCount) {
        this.children = null;
        this.symbol = symbol;
        // For example, 5 stays 5, 13 gives 5 and 16 gives 8.
        int lowBits = bitCount & 7;
        this.terminalBitCount = lowBits == 0 ? 8 : lowBits;
    }
}
