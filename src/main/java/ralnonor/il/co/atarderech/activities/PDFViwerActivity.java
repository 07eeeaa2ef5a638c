/*
 * Renders only the first page of the chosen topic's PDF as one bitmap in an image view. onCreate
 * reads the serialized topic from the intent and calls copyToCache to write the asset named after
 * its file name plus ".pdf" into the app's cache folder. It then opens that file with PdfRenderer
 * and draws page 0 at twice its point size. An IOException from copying or opening is logged with
 * the file name, and nothing is set on the image view. The toolbar's up arrow acts as back.
 */
package ralnonor.il.co.atarderech.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ralnonor.il.co.atarderech.MyApplication;
import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.model.StudyMaterial;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the PDF of the study topic in the "study_material" extra. The PDF is copied from assets
 * to the cache folder, because PdfRenderer reads a file.
 */
public class PDFViwerActivity extends AppCompatActivity {

    private static final String TAG = "PDFViwerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // If the extra is absent this yields null and the next line throws; that happens before
        // the try block, so nothing here catches it.
        StudyMaterial studyMaterial = (StudyMaterial) getIntent().getSerializableExtra("study_material");
        getSupportActionBar().setTitle(studyMaterial.getTitle());
        ImageView pdfImageView = findViewById(R.id.pdfImageView);
        try {
            File pdfFile = copyToCache(studyMaterial.getFileName() + ".pdf");
            // Try-with-resources closes in reverse order, so the page is closed before the
            // renderer that opened it.
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
                 PdfRenderer.Page page = renderer.openPage(0)) {
                // Page sizes are in points; doubling them sets the render scale. For example, an
                // A4 page of 595×842 points gives a 1190×1684 bitmap, about 8 MB at 4 bytes per
                // pixel.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent, and the renderer only paints what the page draws,
                // so the white fill makes unpainted areas look like paper.
                bitmap.eraseColor(Color.WHITE);
                // With a null clip and a null transform, the page is scaled to fill the whole
                // bitmap, which is what makes the doubled size a 2x rendering.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                pdfImageView.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot show " + studyMaterial.getFileName(), e);
        }
    }

    /**
     * Writes the asset to a file of the same name in MyApplication's cache folder, replacing any
     * earlier copy, and returns that file; both streams are closed even when a read or write
     * fails.
     */
    private File copyToCache(String assetName) throws IOException {
        File file = new File(MyApplication.getCachedDir(), assetName);
        try (InputStream in = getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream. Only the bytes actually read are written, so a
            // short last read does not carry leftover bytes from the previous pass.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, so each menu event counts as handled, not only
        // the home button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
