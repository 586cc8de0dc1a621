package ru.miverex.tslib.patterns.keepers;

import java.io.File;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Хранитель объектов класса {@link File}.
 * <p>
 * При сохранении в читаемую форму сохраняет путь к файлу. При чтении из читаемой формы создает файл по сохраненному
 * пути.
 */
public class FileKeeper
                extends AbstractEntityKeeper<File> {

  /**
   * Единственный экземпляр класса.
   */
  public static final IEntityKeeper<File> KEEPER = new FileKeeper();

  private FileKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, File aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // getPath keeps the path as given, so a relative path stays relative and is resolved against
    // the reader's working directory.
    sw.writeQuotedString( aEntity.getPath() );
  }

  @Override
  protected File doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String path = sr.readQuotedString();
    // Builds only the path object; the file need not exist.
    return new File( path );
  }

}
