package ralnonor.il.co.atarderech;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Robolectric, the host here, has no PDF engine behind the framework's PdfRenderer. This stands in
 * for it: it reads the file it is given, takes it as a one-page A4 document when it is a PDF, and
 * renders that page as white.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    /** The start of the last document opened. */
    static String lastDocument;

    @RealObject
    private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        byte[] start = new byte[4096];
        int read = new FileInputStream(input.getFileDescriptor()).read(start);
        lastDocument = new String(start, 0, Math.max(read, 0), StandardCharsets.ISO_8859_1);
        if (!lastDocument.startsWith("%PDF-")) throw new IOException("not a PDF");
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        input.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return 595;
        }

        @Implementation
        protected int getHeight() {
            return 842;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
