package ru.miverex.tslib.file.dirwalk;

import java.io.File;

/**
 * Callback interface for {@link IDirWalker}.
 * <p>
 * The interface implementation wants to process files walked by the walker. So the implementation then uses an instance
 * by calling {@link IDirWalker#walk(File, IDirWalkerCallback)}. Any logic depending on the needed application should be
 * implemented in the callback itself. Ex. the callback implementation can check the file attributes or enter the
 * archive file and recursively put it to walk, etc.
 * <p>
 * The order of calling of callbacks is as follows:
 * <ul>
 * <li>process root directory and subdirectories, follow these rules recursively:
 * <ul>
 * <li><b>dirEnter()</b> is called before processing of a subdirectory.
 * <p>
 * It is a chance to intercept walking files by the implementation. If the method returns <code>false</code> the file will be
 * not processed. So method <b>dirExit()</b> will follow immediately.</li>
 * <li><b>processStart()</b> is called at the begining of processing of any directory.</li>
 * <li><b>processFile()</b> is called for each of the current directory file.</li>
 * <li><b>processFinish()</b> is called at the end of processing of any directory.</li>
 * <li>invoke {@link IDirWalker#walk(File, IDirWalkerCallback)} recursively for each subdirectory.</li>
 * <li><b>dirExit()</b> is called at the end of processing of a subdirectory.</li>
 * </ul>
 * </li>
 * </ul>
 * 
 */
public interface IDirWalkerCallback {

  /**
   * Called before starting the actual walking.
   * 
   * @param aStartDir File - root directory of the walking subtree
   */
  void beforeStart( File aStartDir )
      throws DirWalkerCanceledException;

  /**
   * The enter into the subdirectory.
   * 
   * @param aDir File - the entered subdirectory
   * @param aSubDirs File[] - container subdirectories of the aDir
   * @param aFiles File[] - container files of the aDir
   * @return boolean - <code>true</code> subdirectory go to recursive processing, otherwise subdirectory and all its
   *         files are ignored and not processed further
   */
  boolean dirEnter( File aDir, File[] aSubDirs, File[] aFiles )
      throws DirWalkerCanceledException;

  /**
   * Used for batch processing. The start of processing of the aDir directory.
   * 
   * @param aDir File - walked directory
   * @param aFileCount int - number of files in directory aDir (NOTE: aDir may not contain subdirectories)
   */
  void processStart( File aDir, int aFileCount )
      throws DirWalkerCanceledException;

  /**
   * Used for batch processing. Processing of aFile.
   * 
   * @param aDir File - walked directory
   * @param aFile File - file to be processed
   */
  void processFile( File aDir, File aFile )
      throws DirWalkerCanceledException;

  /**
   * Used for batch processing. The end of processing of the aDir directory.
   * 
   * @param aDir File - walked directory
   */
  void processFinish( File aDir )
      throws DirWalkerCanceledException;

  /**
   * The exit from the subdirectory.
   * 
   * @param aDir File - the exited subdirectory
   */
  void dirExit( File aDir )
      throws DirWalkerCanceledException;

  /**
   * Method is called after finishing the actual walking.
   * 
   * @param aCompleted boolean - <code>true</code> walking has been completed for all the subdirectories, <code>false</code>
   *          walking was terminated for some reason
   */
  void afterFinish( boolean aCompleted );

}
