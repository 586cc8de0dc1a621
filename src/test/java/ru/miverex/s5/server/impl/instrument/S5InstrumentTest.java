package ru.miverex.s5.server.impl.instrument;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.miverex.tslib.datavalue.EAtomicType;

/**
 * {@link S5Instrument} run as a user runs it: a separate JVM on a folder of compiled classes; and
 * {@link S5ClassLoadedAgent} as the JVM joins it.
 */
class S5InstrumentTest {

  private static final String SAMPLE = S5InstrumentSampleEntity.class.getName();

  @TempDir
  Path dir;

  /**
   * Runs the tool with the classes of aClassPath ahead of this JVM's class path and returns its exit code (0..255).
   */
  private static int run( String aClassPath, String... aArgs )
      throws Exception {
    String[] cmd = { Path.of( System.getProperty( "java.home" ), "bin", "java" ).toString(), "-cp",
        aClassPath + File.pathSeparator + System.getProperty( "java.class.path" ), S5Instrument.class.getName() };
    String[] all = new String[cmd.length + aArgs.length];
    System.arraycopy( cmd, 0, all, 0, cmd.length );
    System.arraycopy( aArgs, 0, all, cmd.length, aArgs.length );
    return new ProcessBuilder( all ).inheritIO().start().waitFor() & 0xFF;
  }

  @Test
  void rewritesSampleAndSkipsTransformed()
      throws Exception {
    String src = new File( S5InstrumentSampleEntity.class.getProtectionDomain().getCodeSource().getLocation().toURI() )
        .getPath();
    Path out = dir.resolve( "out" );
    assertEquals( 0, run( src, "-s", src, "-d", out.toString(), "-i", ".*S5InstrumentSampleEntity" ) );

    // the rewritten class, loaded from the dest dir
    try( URLClassLoader loader = new URLClassLoader( new URL[] { out.toUri().toURL() }, getClass().getClassLoader() ) {

      @Override
      protected Class<?> loadClass( String aName, boolean aResolve )
          throws ClassNotFoundException {
        return aName.equals( SAMPLE ) ? findClass( aName ) : super.loadClass( aName, aResolve );
      }
    } ) {
      Class<?> c = loader.loadClass( SAMPLE );
      assertNotNull( c.getAnnotation( S5Transformed.class ) );
      Object obj = c.getConstructor().newInstance();
      IS5AttributeGetter$ getter = (IS5AttributeGetter$)obj;
      IS5AttributeSetter$ setter = (IS5AttributeSetter$)obj;
      assertEquals( 4, getter.getOwnerIndex$() );
      assertEquals( 6, getter.getAttributesInfoes$().size() );
      assertEquals( Integer.valueOf( 5 ), getter.getAttributeValue$( 4 ) ); // ts.DefaultValue
      setter.setAttributeValue$( 5, "t" ); // field added for the constant
      assertEquals( "t", ((IS5AttributeGetter$)c.getConstructor( c ).newInstance( obj )).getAttributeValue$( 5 ) );
      assertThrows( RuntimeException.class, () -> setter.setAttributeValue$( 4, Integer.valueOf( -1 ) ) ); // ts.MinInclusive
      setter.addExtensionAttribute$( "x", EAtomicType.STRING );
      setter.addExtensionAttribute$( "y", EAtomicType.INTEGER );
      assertEquals( 8, getter.getAttributesInfoes$().size() ); // both listed, at the next indexes
      assertEquals( 6, getter.getAttributeInfo$( "x" ).index() );
      assertEquals( 7, getter.getAttributeInfo$( "y" ).index() );
    }

    // an already transformed class is copied unchanged
    Path again = dir.resolve( "again" );
    assertEquals( 0, run( out.toString(), "-s", out.toString(), "-d", again.toString() ) );
    String file = SAMPLE.replace( '.', '/' ) + ".class";
    assertArrayEquals( Files.readAllBytes( out.resolve( file ) ), Files.readAllBytes( again.resolve( file ) ) );
  }

  @Test
  void exitCodes()
      throws Exception {
    Files.createFile( dir.resolve( "Empty.class" ) ); // not a class: a transform error
    String d = dir.toString();
    assertEquals( -1 & 0xFF, run( d, "-s", d, "extra" ) );
    assertEquals( -2 & 0xFF, run( d, "-x" ) );
    assertEquals( -3 & 0xFF, run( d, "-s", d, "-i", "(" ) );
    assertEquals( -4 & 0xFF, run( d, "-s", d ) );
    assertEquals( 0, run( d, "-?", "-s", d ) ); // help only: the folder is not processed
  }

  @Test
  void agentTransformsSameClassForEachLoader()
      throws Exception {
    ClassFileTransformer[] agent = new ClassFileTransformer[1];
    S5ClassLoadedAgent.premain( null, (Instrumentation)Proxy.newProxyInstance( getClass().getClassLoader(),
        new Class<?>[] { Instrumentation.class }, ( p, m, a ) -> {
          if( m.getName().equals( "addTransformer" ) ) {
            agent[0] = (ClassFileTransformer)a[0];
          }
          return null;
        } ) );
    byte[] bytes = getClass().getResourceAsStream( "S5InstrumentSampleEntity.class" ).readAllBytes();
    String name = SAMPLE.replace( '.', '/' );
    byte[] first = agent[0].transform( new ClassLoader() {}, name, null, null, bytes );
    assertNotNull( first );
    // a second loader of the same class gets it modified too
    assertArrayEquals( first, agent[0].transform( new ClassLoader() {}, name, null, null, bytes ) );
  }

}
