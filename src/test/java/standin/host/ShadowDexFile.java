/*
 * A Robolectric shadow for DexFile. Its constructor ignores the file it is given, and entries()
 * lists every compiled class found by walking the directory tree that holds AppActivity's class
 * file. Code that scans the dex for class names therefore finds the app's and tests' classes on
 * the host.
 */
package standin.host;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dalvik.system.DexFile;

/**
 * The host's part of a device's dex: under Robolectric the code path is resources.ap_, so entries()
 * lists the class names under the build's class output instead.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<String>();
        try {
            // Four parents climb from .../org/cocos2dx/cpp/AppActivity.class through cpp, cocos2dx
            // and org to the output root; this works only when the class is a plain file,
            // otherwise the exception is printed and the list stays empty.
            File root = new File(org.cocos2dx.cpp.AppActivity.class.getResource("AppActivity.class").toURI())
                    .getParentFile().getParentFile().getParentFile().getParentFile();
            collect(root, "", names);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.enumeration(names);
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The prefix grows one package level per directory, e.g. "org." then
                // "org.cocos2dx.".
                collect(file, prefix + file.getName() + ".", names);
            } else if (file.getName().endsWith(".class")) {
                // Removes the six characters of ".class"; nested classes keep their $ form, e.g.
                // "org.cocos2dx.cpp.AppActivity$1".
                names.add(prefix + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }
}
