package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for EasyImage (photo picker): opens the camera (a photo file in the app's cache, shared
 * through the FileProvider "<package>.easyphotopicker.fileprovider"), the gallery or a chooser of
 * both, and turns the result into a File for the callbacks. The pending photo and the caller's
 * type are kept in preferences, so they survive the activity being recreated meanwhile.
 */
public class EasyImage {
    private static final int REQ_GALLERY = 0x3401;
    private static final int REQ_CAMERA = 0x3402;
    private static final int REQ_CHOOSER = 0x3403;
    private static final String KEY_FOLDER = "folder";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PHOTO = "photo";

    public enum ImageSource { GALLERY, CAMERA }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    public static class Configuration {
        private final Context context;

        Configuration(Context context) {
            this.context = context;
        }

        /** Name of the folder, in the app's cache, that photos and picked images are kept in. */
        public Configuration setImagesFolderName(String folderName) {
            prefs(context).edit().putString(KEY_FOLDER, folderName).apply();
            return this;
        }
    }

    public static Configuration configuration(Context context) {
        return new Configuration(context);
    }

    public static void clearConfiguration(Context context) {
        prefs(context).edit().remove(KEY_FOLDER).apply();
    }

    public static void openCamera(Activity activity, int type) {
        activity.startActivityForResult(cameraIntent(activity, type), REQ_CAMERA);
    }

    public static void openCamera(Fragment fragment, int type) {
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), type), REQ_CAMERA);
    }

    public static void openGallery(Fragment fragment, int type) {
        fragment.startActivityForResult(galleryIntent(fragment.requireContext(), type), REQ_GALLERY);
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        activity.startActivityForResult(chooserIntent(activity, chooserTitle, type), REQ_CHOOSER);
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        fragment.startActivityForResult(chooserIntent(fragment.requireContext(), chooserTitle, type), REQ_CHOOSER);
    }

    /** The photo file of a camera capture that was cancelled, or null. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = prefs(context).getString(KEY_PHOTO, null);
        return path == null ? null : new File(path);
    }

    /** Handles the results of the intents above; other request codes are left alone. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_GALLERY && requestCode != REQ_CAMERA && requestCode != REQ_CHOOSER) {
            return;
        }
        SharedPreferences prefs = prefs(activity);
        int type = prefs.getInt(KEY_TYPE, 0);
        // A chooser result without an image Uri comes from the camera, which wrote to our file.
        boolean camera = requestCode == REQ_CAMERA
                || (requestCode == REQ_CHOOSER && (data == null || data.getData() == null));
        ImageSource source = camera ? ImageSource.CAMERA : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File image;
            if (camera) {
                image = new File(prefs.getString(KEY_PHOTO, ""));
                if (!image.isFile()) {
                    throw new IOException("The camera saved no photo");
                }
                prefs.edit().remove(KEY_PHOTO).apply();
            } else {
                image = copyToFolder(activity, data == null ? null : data.getData());
            }
            callbacks.onImagesPicked(Collections.singletonList(image), source, type);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static Intent cameraIntent(Context context, int type) {
        File photo = new File(folder(context), "photo_" + System.currentTimeMillis() + ".jpg");
        prefs(context).edit().putInt(KEY_TYPE, type).putString(KEY_PHOTO, photo.getPath()).apply();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".easyphotopicker.fileprovider", photo);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private static Intent galleryIntent(Context context, int type) {
        prefs(context).edit().putInt(KEY_TYPE, type).apply();
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
    }

    private static Intent chooserIntent(Context context, String title, int type) {
        Intent camera = cameraIntent(context, type);
        return Intent.createChooser(galleryIntent(context, type), title)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
    }

    private static File copyToFolder(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image was returned");
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File image = new File(folder(context), "picked_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(image)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return image;
    }

    private static File folder(Context context) {
        File folder = new File(context.getCacheDir(), prefs(context).getString(KEY_FOLDER, "EasyImage"));
        folder.mkdirs();
        return folder;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pl.aprilapps.easyphotopicker", Context.MODE_PRIVATE);
    }
}
