/*
 * Holds the name of a captured check image file, which is resolved in the app's private files
 * directory.
 */
package app.model;

public class CheckImageRef {
   
   public String filePath;
   
   public CheckImageRef(String aFilePath) {
      filePath = aFilePath;
   }
}
