/*
 * Holds the display texts, in Russian, for the built-in physical quantities (distance and time
 * interval) and their units (m, km, mm, cm, ms, s). Each entity's constants share a suffix key.
 * PQ_N_ and PQ_D_ give a quantity's name and description. MU_N_, MU_D_ and MU_T_ give a unit's
 * short symbol, full word and explanatory note.
 */
package ru.miverex.tslib.datavalue.physquantity.impl;

interface ITsResources {

  // ------------------------------------------------------------------------------------
  // Entiry's template
  //
  String PQ_N_ = ""; // name
  String PQ_D_ = ""; // description
  String MU_N_ = ""; // name
  String MU_D_ = ""; // description
  String MU_T_ = ""; // explanation

  //
  // ------------------------------------------------------------------------------------
  // Расстояние
  String PQ_N_LENGTH = "Расстояние";
  String PQ_D_LENGTH = "Величина расстояния в пространтсве (длина,";

  // м
  String MU_N_M = "м";
  String MU_D_M = "метр";
  String MU_T_M = "Метр";
  // км
  String MU_N_KM = "км";
  /**
   * The explanatory note of a derived unit also states its factor to the meter, for example 1000
   * for км and 0.001 for мм.
   */
  String MU_D_KM = "километр";
  String MU_T_KM = "Километр (1000 метров)";
  // мм
  String MU_N_MM = "мм";
  String MU_D_MM = "миллиметр";
  String MU_T_MM = "Миллиметр (0.001 метр)";
  // см
  String MU_N_CM = "см";
  String MU_D_CM = "сантиметр";
  String MU_T_CM = "Сантиметр (0.01 метр)";

  // ------------------------------------------------------------------------------------
  // Интервал времени - время (длительность в любых единицах измерения - день, час, секунда и т.д.)
  String PQ_N_TIME_INTERVAL = "Интервал";
  String PQ_D_TIME_INTERVAL = "Интервал времени (разница во времени между двумя моментами времени)";

  // мсек
  String MU_N_MSECS = "мсек";
  String MU_D_MSECS = "миллисекунд(ы)";
  String MU_T_MSECS = "Интервал времени (длительность) в миллисекундах";
  // сек
  String MU_N_SECS = "сек";
  String MU_D_SECS = "секунд(ы)";
  String MU_T_SECS = "Интервал времени (длительность) в секундах";

}
