package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Хранитель реализаций интерфейса {@link IRtDataSetEdition}.
 *
 */
public abstract class AbstractRtDataSetEditionKeeper<I extends IRtDataInfo, E extends IRtDataSetEdition<I>>
    extends AbstractEntityKeeper<E> {

  /**
   * Keyword for the info list. doRead expects the same keyword, so changing it makes text written
   * earlier unreadable.
   */
  static final String KW_INFOES = "infoes"; //$NON-NLS-1$

  /**
   * Used to write and to read every element of the info list.
   */
  private final IEntityKeeper<I> infoKeeper;

  /**
   * Конструктор. Используется хранитель сведений о данных для записи этих сведений в список.
   *
   * @param aInfoKeeper {@link IEntityKeeper}&lt;I&gt; хранитель сведений о данных.
   */
  protected AbstractRtDataSetEditionKeeper( IEntityKeeper<I> aInfoKeeper ) {
    super( false, null );
    // Checked here, at construction, rather than at first use in doWrite or doRead.
    TsNullArgumentRtException.checkNull( aInfoKeeper );
    infoKeeper = aInfoKeeper;
  }

  @Override
  protected void doWrite( IDvWriter aDw, E aEntity ) {
    IStridWriter sw = aDw.stridWriter();

    sw.writeAsIs( "# -----------------------------------------------------------------------------\n" );

    sw.writeAsIs( "\n# Редакция набора:\n" );
    sw.writeLong( aEntity.editionNumber() );
    sw.writeSeparatorChar();

    sw.writeAsIs( "\n\n# Список описаний данных входящих в набор\n" );
    StridRwUtils.writeCollection( aDw, KW_INFOES, aEntity.infoes(), infoKeeper, false );

  }

  @Override
  protected E doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();

    // Read order mirrors doWrite: edition number, separator, then the info collection.
    long editionNumber = sr.readLong();
    sr.ensureSeparatorChar();

    IList<I> infoes = StridRwUtils.readCollection( aDr, KW_INFOES, infoKeeper );

    return createEdition( editionNumber, infoes );
  }

  /**
   * Создает прочитанную редакцию.
   *
   * @param aEditionNumber long - номер редакции
   * @param aInfoes {@link IList}&lt;I&gt; - описания данных набора
   * @return E - созданная редакция
   */
  protected abstract E createEdition( long aEditionNumber, IList<I> aInfoes );

}
