package com.jalritec.snooker.cachchoi;

// Ball identified by number and colour so we can map to simulated ball & vice versa. No vector variables.
public class Ball
{
  /**
   * Copies both fields, so this Ball can mirror another one while the two objects stay separate.
   */
  public int number;
  public int colour;  // 0= white (cue ball), 1= red, 2= yellow, 3= green, 4= brown, 5= blue, 6= pink, 7= black

  public Ball(int number, int colour)
  {
    this.number= number;
    this.colour= colour;
  }

  public void set(Ball ball)
  {
    number= ball.number;
    colour= ball.colour;
  }
}
