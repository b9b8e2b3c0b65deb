package quarivex.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Writes a ticket as ESC/POS commands into a file that a network printer takes as it is. The size
 * is the number of characters in a line of the small font; the big font is twice as wide.
 */
public class PrinterUtilNew {

    private static final byte[] INIT = {0x1B, 0x40};
    private static final byte[] BIG_FONT = {0x1B, 0x21, 0x30};
    private static final byte[] SMALL_FONT = {0x1B, 0x21, 0x00};
    private static final byte[] CUT_PAPER = {0x1D, 0x56, 0x01};
    private static final byte LINE_FEED = 0x0A;

    private final File file;
    private final PrintStream out;
    private final int size;
    private int lineWidth;

    public PrinterUtilNew(Context context, int size) throws FileNotFoundException {
        this.size = size;
        this.lineWidth = size;
        file = new File(context.getCacheDir(), "token.prn");
        out = new PrintStream(new FileOutputStream(file));
        write(INIT);
    }

    public void bigFont() {
        write(BIG_FONT);
        lineWidth = size / 2;
    }

    public void smallFont() {
        write(SMALL_FONT);
        lineWidth = size;
    }

    /**
     * Prints the text on a line of its own, padded to the middle of the line.
     */
    public void alignCenter(String text) {
        if (text == null) text = "";
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < (lineWidth - text.length()) / 2; i++) {
            line.append(' ');
        }
        write(line.append(text).toString().getBytes());
        printLine();
    }

    public void printLine() {
        out.write(LINE_FEED);
    }

    public void cutPaper() {
        write(CUT_PAPER);
    }

    /**
     * Closes the file; nothing more can be added after this.
     */
    public File getFile() {
        out.close();
        return file;
    }

    private void write(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
