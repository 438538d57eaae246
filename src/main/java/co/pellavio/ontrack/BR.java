/*
 * Assigns each listed property name its own int id, from 0 for _all through 27 for wallet, in
 * alphabetical order and with no gaps, so a name can be referred to by a fixed number.
 */
package co.pellavio.ontrack;

public class BR {
  /**
   * _all takes 0, ahead of every named property, so the named ids begin at 1.
   */
  public static final int _all = 0;

  public static final int access = 1;

  public static final int balance = 2;

  public static final int buttonText = 3;

  public static final int caretaker = 4;

  public static final int cart = 5;

  public static final int category = 6;

  public static final int customer = 7;

  public static final int data = 8;

  public static final int item = 9;

  public static final int mode = 10;

  public static final int movement = 11;

  public static final int novelty = 12;

  public static final int order = 13;

  public static final int organization = 14;

  public static final int person = 15;

  public static final int position = 16;

  public static final int product = 17;

  public static final int productRestriction = 18;

  public static final int response = 19;

  public static final int salePoint = 20;

  public static final int salePointType = 21;

  public static final int salePointTypeRestriction = 22;

  public static final int store = 23;

  public static final int title = 24;

  public static final int trackable = 25;

  public static final int user = 26;

  /**
   * wallet is last at 27, so any added name needs an id no other constant already uses.
   */
  public static final int wallet = 27;
}
