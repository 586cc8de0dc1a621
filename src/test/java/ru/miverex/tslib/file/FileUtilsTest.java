/*
 * Exercises the FileUtils name helpers, file copying and the readable/appendable validators
 * against a JUnit temporary directory, so each test starts from an empty folder.
 */
package ru.miverex.tslib.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.miverex.tslib.error.EFileIoErrorKind;
import ru.miverex.tslib.error.TsFileIoRtException;

class FileUtilsTest {

  @Test
  void backupNamingAndCopy( @TempDir Path aDir )
      throws Exception {
    // The directory and the last extension are stripped; a name starting with a dot is kept whole.
    assertEquals( "some-file", FileUtils.extractBareFileName( "/data/some-file.txt" ) );
    assertEquals( ".hidden", FileUtils.extractBareFileName( "/data/.hidden" ) );
    // A separator is appended only when it is missing, so calling it on "d" and on "d" plus
    // separator gives the same result.
    assertEquals( "d" + File.separator, FileUtils.ensureEndingSeparator( "d" ) );
    assertEquals( "d" + File.separator, FileUtils.ensureEndingSeparator( "d" + File.separator ) );
    File src = Files.writeString( aDir.resolve( "a.txt" ), "abc" ).toFile();
    File dst = aDir.resolve( "b.txt" ).toFile();
    FileUtils.copyFile( src, dst );
    // Copying a second time onto an existing target succeeds and leaves the same content.
    FileUtils.copyFile( src, dst );
    assertEquals( "abc", Files.readString( dst.toPath() ) );
  }

  @Test
  void readableAndAppendableChecks( @TempDir Path aDir ) {
    File missing = aDir.resolve( "none.dat" ).toFile();
    assertTrue( FileUtils.validateFileReadable( missing ).isError() );
    // A missing file counts as appendable when its parent folder exists; one below missing folders
    // does not.
    assertTrue( FileUtils.validateFileAppendable( missing ).isOk() );
    assertTrue( FileUtils.validateFileAppendable( aDir.resolve( "no/such/x.dat" ).toFile() ).isError() );
    assertTrue( FileUtils.validateFileReadable( aDir.toFile() ).isError() );
    // The check variant throws instead of returning a result, with kind NOT_A_FILE for a
    // directory.
    TsFileIoRtException ex =
        assertThrows( TsFileIoRtException.class, () -> FileUtils.checkFileAppendable( aDir.toFile() ) );
    assertEquals( EFileIoErrorKind.NOT_A_FILE, ex.fileIoErrorKind() );
  }

}
