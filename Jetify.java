// Runs Android's jetifier (com.android.tools.build.jetifier) over the AARs in a folder, in place, so
// that the libraries still built on the pre-AndroidX support library use the AndroidX classes.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/**
 * Takes one argument, the folder to scan; only the folder's own entries are processed, not those
 * of subfolders.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        // A single processor is built from the default jetifier configuration and reused for every
        // archive in the folder.
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null);
        // Only names ending in lower-case ".aar" are picked.
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"))) {
            File out = new File(aar.getPath() + ".jetified");
            // The result is written to a sibling ".jetified" file, so the archive being read is
            // not written while it is processed.
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            // Moving the result over the input with REPLACE_EXISTING leaves each archive under its
            // original name.
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
