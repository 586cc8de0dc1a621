package ru.miverex.s5.server.impl.singletons;

import java.io.Serializable;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.OptionSetKeeper;

/**
 * Хранимая конфигурация службы {@link S5ServiceSingletonBase}.
 */
@Entity( name = "S5ServiceConfigEntity" )
@Access( AccessType.FIELD )
public class S5ServiceConfigEntity
    implements Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Идентификатор службы.
   */
  @Id
  @Column( nullable = false, updatable = false,
      columnDefinition = "varchar(255) character set utf8 collate utf8_bin not null" )
  private String serviceId;

  /**
   * Параметры конфигурации в текстовом представлении {@link OptionSetKeeper}.
   */
  @Lob
  @Column( nullable = false )
  private String config;

  /**
   * Конструктор для JPA.
   */
  protected S5ServiceConfigEntity() {
  }

  /**
   * Конструктор.
   *
   * @param aServiceId String идентификатор службы
   * @param aConfig {@link IOptionSet} параметры конфигурации
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5ServiceConfigEntity( String aServiceId, IOptionSet aConfig ) {
    TsNullArgumentRtException.checkNull( aServiceId );
    serviceId = aServiceId;
    setConfig( aConfig );
  }

  /**
   * Возвращает параметры конфигурации.
   *
   * @return {@link IOptionSet} параметры конфигурации
   */
  IOptionSet config() {
    return OptionSetKeeper.KEEPER.fromStr( config );
  }

  /**
   * Устанавливает параметры конфигурации.
   *
   * @param aConfig {@link IOptionSet} параметры конфигурации
   * @throws TsNullArgumentRtException аргумент = null
   */
  void setConfig( IOptionSet aConfig ) {
    TsNullArgumentRtException.checkNull( aConfig );
    config = OptionSetKeeper.KEEPER.toStr( aConfig );
  }
}
