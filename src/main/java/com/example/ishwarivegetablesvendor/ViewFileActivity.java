/*
 * Opens the PDF named by the "FilePath" extra read-only, renders its first page into a bitmap and
 * shows that bitmap in an ImageView. The try-with-resources closes the page first, then the
 * renderer, then the descriptor. A renderer may not be closed while one of its pages is still
 * open. An IOException while opening ends in a toast naming the file.
 */
package com.example.ishwarivegetablesvendor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

/**
 * Shows the first page of the PDF whose path comes in the "FilePath" extra.
 */
public class ViewFileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_file);

        ImageView pdfView = findViewById(R.id.pdfView);
        File file = new File(getIntent().getStringExtra("FilePath"));
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor);
             PdfRenderer.Page page = renderer.openPage(0)) {
            // Twice the page's size in points, so the text stays sharp on the screen.
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
            // A new ARGB bitmap starts fully transparent, so it is filled white first to give the
            // page a paper background where the PDF draws nothing.
            bitmap.eraseColor(Color.WHITE);
            // With no clip and no transform, the whole page is scaled to fill the whole bitmap at
            // the doubled size.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pdfView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to open " + file.getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
