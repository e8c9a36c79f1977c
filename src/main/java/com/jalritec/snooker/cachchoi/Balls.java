/*
 * Keeps static per-ball data for 22 balls: a colour code for each ball, colour, icon and renderer
 * tables for a snooker set and a billiards set, and the physical values shared by all balls.
 * initialize fills the colour codes and both tables. Before it runs, Assets.textureBallUniform
 * must be loaded. initializeSnookerBalls or initializeBilliardsBalls then points ballColours,
 * ballIcons and ballRenders at one row, sets the table-size radius and rebuilds balls.
 * initializeMenuBalls changes only the physical values. Every field is static, so whichever of
 * these ran last decides the radius that callers such as CallingBalls see.
 */
package com.jalritec.snooker.cachchoi;

import com.badlogic.gdx.graphics.Color;
import com.brivoro.giaodien.BallIcon;
import com.jalritec.snooker.Assets;

// number and mapping of colours to numbers
public class Balls
{
  /**
   * Index 0, then fifteen reds at 1 to 15, then six colours at 16 to 21; every table below is
   * sized by this count.
   */
  public static final int number= 22;
  /**
   * Indexed by ball number and read by both set initialisers to give each Ball its colour code.
   */
  public static int[] colours;   //colour 0=white(cueball),1=red,2=yellow,3=green,4=brown,5=blue,6=pink,7=black

  /**
   * Refers to one row of the snooker or billiards table rather than a copy, so writes through it
   * change that table.
   */
  public static Color[] ballColours;  //colours of the currently selected ball set
  /**
   * The first index selects the ball set and the second the ball number; each table is built with
   * a single set, so only set 0 exists.
   */
  public static Color[][] ballColoursSnooker, ballColoursBilliards;
  public static BallIcon[] ballIcons;
  public static BallIcon[][] ballIconsSnooker, ballIconsBilliards;
  public static BallRender[] ballRenders;
  public static BallRender[] ballRendersWhite;
  public static BallRender[][] ballRendersSnooker, ballRendersBilliards;

  /**
   * Replaced by a new array of new Ball objects on every snooker or billiards initialisation, so
   * references to the old array do not see later changes.
   */
  public static Ball[] balls;    //ball identifier

  /**
   * Zero until an initialise method runs; it is overwritten together with the derived values below
   * on each of them.
   */
  public static double radius;
  public static double mass= 1.0;
  public static double radiusSquared;
  public static double inverseMass;
  public static double inertiaTensor;  //aka I = 2/5*m*r^2, for sphere assuming uniform density
  public static double inverseInertiaTensor;


  /**
   * Builds tables only and sets neither radius nor balls, so a set initialiser must follow before
   * balls are used.
   */
  public static void initialize(){
    colours= new int[Balls.number];

    colours[0]= 0;
    colours[1]= colours[2]= colours[3]= colours[4]= colours[5]= colours[6]= colours[7]= colours[8]= colours[9]= colours[10]=
            colours[11]= colours[12]= colours[13]= colours[14]= colours[15]= 1;
    colours[16]= 2;
    colours[17]= 3;
    colours[18]= 4;
    colours[19]= 5;
    colours[20]= 6;
    colours[21]= 7;

    ballRendersWhite= new BallRender[number];

    ballColoursSnooker= new Color[1][number];
    ballIconsSnooker= new BallIcon[1][number];
    ballRendersSnooker= new BallRender[1][number];

    ballColoursBilliards= new Color[1][number];
    ballIconsBilliards= new BallIcon[1][number];
    ballRendersBilliards= new BallRender[1][number];


    Color whiteColor= new Color(1.0f, 1.0f, 1.0f,1.0f);
    Color beigeColor= new Color(1.0f, 0.96862745f, 0.74509805f, 1.0f);
    Color redColor= new Color(0.7058824f, 0.0f, 0.0f, 1.0f);
    Color blackColor= new Color(0.039215688f, 0.039215688f, 0.039215688f, 1.0f);
    Color greyColor= new Color(0.23529412f, 0.23529412f, 0.23529412f, 1.0f);
    Color yellowColor= new Color(0.9098039f, 0.76862746f, 0.105882354f, 1.0f);
    Color greenColor= new Color(0.050980393f, 0.49803922f, 0.24705882f, 1.0f);
    Color brownColor= new Color(0.43529412f, 0.25490198f, 0.09803922f, 1.0f);
    Color pinkColor= new Color(0.9607843f, 0.62352943f, 0.6784314f, 1.0f);
    Color blueColor= new Color(0.078431375f, 0.1764706f, 0.6862745f, 1.0f);

    //ballColour[set][number] where first dimension is the ball set & number is ball's number
    ballColoursSnooker[0][0]= beigeColor;
    // All fifteen reds refer to this one Color object, so changing it recolours every red at once.
    ballColoursSnooker[0][1]= redColor;
    ballColoursSnooker[0][2]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][3]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][4]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][5]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][6]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][7]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][8]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][9]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][10]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][11]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][12]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][13]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][14]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][15]= ballColoursSnooker[0][1];
    ballColoursSnooker[0][16]= yellowColor;
    ballColoursSnooker[0][17]= greenColor;
    ballColoursSnooker[0][18]= brownColor;
    ballColoursSnooker[0][19]= blueColor;
    ballColoursSnooker[0][20]= pinkColor;
    ballColoursSnooker[0][21]= blackColor;

    ballIconsSnooker[0][0]= new BallIcon(ballColoursSnooker[0][0]);
    ballIconsSnooker[0][1]= new BallIcon(ballColoursSnooker[0][1]);
    // The reds share one icon object in the same way.
    ballIconsSnooker[0][2]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][3]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][4]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][5]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][6]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][7]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][8]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][9]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][10]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][11]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][12]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][13]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][14]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][15]= ballIconsSnooker[0][1];
    ballIconsSnooker[0][16]= new BallIcon( ballColoursSnooker[0][16]);
    ballIconsSnooker[0][17]= new BallIcon( ballColoursSnooker[0][17]);
    ballIconsSnooker[0][18]= new BallIcon( ballColoursSnooker[0][18]);
    ballIconsSnooker[0][19]= new BallIcon( ballColoursSnooker[0][19]);
    ballIconsSnooker[0][20]= new BallIcon( ballColoursSnooker[0][20]);
    // The icon for ball 21 is built from greyColor while its renderer below uses blackColor, so
    // the icon and the drawn ball differ in colour.
    ballIconsSnooker[0][21]= new BallIcon( greyColor);

    ballRendersSnooker[0][0]= new BallRender( Assets.textureBallUniform, ballColoursSnooker[0][0]);
    ballRendersSnooker[0][1]= new BallRender(Assets.textureBallUniform, ballColoursSnooker[0][1]);
    // The reds share one renderer as well.
    ballRendersSnooker[0][2]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][3]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][4]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][5]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][6]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][7]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][8]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][9]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][10]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][11]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][12]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][13]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][14]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][15]= ballRendersSnooker[0][1];
    ballRendersSnooker[0][16]= new BallRender( Assets.textureBallUniform, ballColoursSnooker[0][16]);
    ballRendersSnooker[0][17]= new BallRender( Assets.textureBallUniform, ballColoursSnooker[0][17]);
    ballRendersSnooker[0][18]= new BallRender( Assets.textureBallUniform, ballColoursSnooker[0][18]);
    ballRendersSnooker[0][19]= new BallRender( Assets.textureBallUniform, ballColoursSnooker[0][19]);
    ballRendersSnooker[0][20]= new BallRender( Assets.textureBallUniform, ballColoursSnooker[0][20]);
    ballRendersSnooker[0][21]= new BallRender( Assets.textureBallUniform, ballColoursSnooker[0][21]);

    //billiards colours, repeating every three balls
    ballColoursBilliards[0][0]= beigeColor;
    ballColoursBilliards[0][1]= yellowColor;
    ballColoursBilliards[0][2]= redColor;
    ballIconsBilliards[0][0]= new BallIcon(ballColoursBilliards[0][0]);
    ballIconsBilliards[0][1]= new BallIcon(ballColoursBilliards[0][1]);
    ballIconsBilliards[0][2]= new BallIcon(ballColoursBilliards[0][2]);

    ballRendersBilliards[0][0]= new BallRender(Assets.textureBallUniform, ballColoursBilliards[0][0]);
    ballRendersBilliards[0][1]= new BallRender( Assets.textureBallUniform, ballColoursBilliards[0][1]);
    ballRendersBilliards[0][2]= new BallRender( Assets.textureBallUniform, ballColoursBilliards[0][2]);
    // Each later ball copies the entry at i % 3, sharing the same objects. For example ball 7
    // gives 7 % 3 = 1, yellow, and ball 21 gives 0, beige.
    for( int i= 3; i< number; ++i) {
      ballColoursBilliards[0][i]= ballColoursBilliards[0][i%3];
      ballIconsBilliards[0][i]= ballIconsBilliards[0][i%3];
      ballRendersBilliards[0][i]= ballRendersBilliards[0][i%3];
    }

    // One white renderer is shared by all 22 entries.
    ballRendersWhite[0]= new BallRender( Assets.textureBallUniform, whiteColor);
    for( int i= 1; i< Balls.number; ++i)
      ballRendersWhite[i]= ballRendersWhite[0];
  }

  /**
   * ballSelected must be 0, since each table holds one set; any other value throws
   * ArrayIndexOutOfBoundsException. The balls are still given the snooker colour codes from
   * colours, not the cycled billiards colours.
   */
  public static void initializeBilliardsBalls(int ballSelected){
    radius= 0.02625;  // ball radius in metres
    mass= 1.0;
    radiusSquared= radius* radius;
    inverseMass= 1/ mass;
    // With r = 0.02625, r squared is 0.0006890625, so I = 0.000275625 and its inverse is about
    // 3628.
    inertiaTensor= 0.4* mass* radiusSquared;  // = 2/5*m*r^2, for sphere assuming uniform density
    inverseInertiaTensor= 1/ inertiaTensor;

    ballColours= Balls.ballColoursBilliards[ ballSelected];
    ballIcons= Balls.ballIconsBilliards[ ballSelected];
    ballRenders= Balls.ballRendersBilliards[ ballSelected];

    balls = new Ball[ number];
    for( int i= 0; i< number; ++i)
      balls[i]= new Ball(i, colours[i]);
  }

  public static void initializeMenuBalls(){
    radius= 0.16;  // enlarged radius for menu balls
    mass= 1.0;
    radiusSquared= radius* radius;
    inverseMass= 1/ mass;
    inertiaTensor= 0.4* mass* radiusSquared;  // = 2/5*m*r^2, for sphere assuming uniform density
    inverseInertiaTensor= 1/ inertiaTensor;
  }

  /**
   * initialize must have run first, since the snooker tables it fills are read here.
   */
  public static void initializeSnookerBalls(int ballSelected){
    radius= 0.02625;  // ball radius in metres
    mass= 1.0;
    radiusSquared= radius* radius;
    inverseMass= 1/ mass;
    inertiaTensor= 0.4* mass* radiusSquared;  // = 2/5*m*r^2, for sphere assuming uniform density
    inverseInertiaTensor= 1/ inertiaTensor;

    ballColours= Balls.ballColoursSnooker[ ballSelected];
    ballIcons= Balls.ballIconsSnooker[ ballSelected];
    ballRenders= Balls.ballRendersSnooker[ ballSelected];

    balls= new Ball[ number];
    for( int i= 0; i< number; ++i)
      balls[i]= new Ball(i, colours[i]);
  }
}
