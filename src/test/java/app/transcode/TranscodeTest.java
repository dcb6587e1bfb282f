/*
 * Tests the transcoding pieces of the image pipeline under Robolectric. BitmapCompressor turns a
 * Bitmap resource into JPEG bytes and recycles the source. TranscoderRegistry reports which output
 * classes can be reached from a resource class. FileDecoder hands a File back unchanged as a
 * resource. The expected JPEG bytes come from compressing the same bitmap with the same settings,
 * so the comparison does not depend on the encoder's exact output.
 */
package app.transcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.image.file.FileDecoder;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranscodeTest {

    @Test
    public void bitmapBecomesJpegBytesAndIsRecycled() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // A quality-100 JPEG of the same bitmap is the reference that the transcoder's output must
        // match byte for byte.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, expected);
        // A one-element array lets the anonymous Resource count its recycle calls.
        int[] recycled = {0};
        Resource<Bitmap> resource = new Resource<Bitmap>() {
            @Override public Class<Bitmap> getResourceClass() { return Bitmap.class; }
            @Override public Bitmap get() { return bitmap; }
            @Override public int getSize() { return 16; }
            @Override public void recycle() { recycled[0]++; }
        };
        // The options argument is passed as null.
        Resource<byte[]> bytes = new BitmapCompressor().transcode(resource, null);
        assertTrue(bytes instanceof BytesResource);
        assertArrayEquals(expected.toByteArray(), bytes.get());
        // The source resource is recycled exactly once after its bitmap is compressed.
        assertEquals(1, recycled[0]);
    }

    @Test
    public void registryListsOnlyMatchingOutputClasses() {
        TranscoderRegistry registry = new TranscoderRegistry();
        // The entry is added straight to the list, bypassing any registration method.
        registry.entries.add(new TranscoderRegistry.Entry<>(Bitmap.class, byte[].class, new BitmapCompressor()));
        assertEquals(Collections.singletonList(byte[].class), registry.getTranscodeClasses(Bitmap.class, byte[].class));
        // String has no entry here, but Object is still listed on its own because String is
        // assignable to it.
        assertEquals(Collections.singletonList(Object.class), registry.getTranscodeClasses(String.class, Object.class));
        // Neither an entry nor assignability applies, so the list is empty.
        assertEquals(Collections.emptyList(), registry.getTranscodeClasses(String.class, Integer.class));
    }

    @Test
    public void fileDecoderHandsTheFileOn() {
        File file = new File("any");
        FileDecoder decoder = new FileDecoder();
        // The file need not exist: handles accepts it, and decode hands back the same File
        // instance with File as its resource class.
        assertTrue(decoder.handles(file, null));
        Resource<File> resource = decoder.decode(file, 1, 1, null);
        assertSame(file, resource.get());
        assertEquals(File.class, resource.getResourceClass());
    }
}
