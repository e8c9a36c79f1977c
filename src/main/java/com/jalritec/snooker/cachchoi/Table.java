package com.jalritec.snooker.cachchoi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.jalritec.snooker.cachchoi.vatly.InnerArcCushion;
import com.jalritec.snooker.cachchoi.vatly.LineCushion;
import com.jalritec.snooker.cachchoi.vatly.OuterArcCushion;
import com.jalritec.snooker.cachchoi.vatly.Pocket;
import com.jalritec.snooker.menu.Menu;
import com.jalritec.snooker.toan.Vector3;

/**
 * The Table class contains all of the values and constants concerning the snooker table and the pockets and cushions
 * on it.
 */
public class Table {

	/**
	 * The uniform scale by which the table is scaled.
	 */
	
	public static float size; 
  
	/**
	 * The 24 outer arc cushions, also grouped by the pocket they lie next to.
	 */
	
	public static OuterArcCushion[] outerArcCushions;
	
	/**
	 * The 6 inner arc cushions.
	 */
	
	public static InnerArcCushion[] innerArcCushions;
	// The 18 line cushions, also grouped by the pocket they lie next to (North, East, etc.).
	public static LineCushion[] lineCushions; 
	/**
	 * The grouped arrays hold the same objects as lineCushions and outerArcCushions, so changing
	 * one cushion shows in both.
	 */
	public static LineCushion[] lineCushionsNW, lineCushionsW, lineCushionsSW, lineCushionsSE, lineCushionsE, lineCushionsNE;
	public static OuterArcCushion[] outerArcCushionsNW, outerArcCushionsW, outerArcCushionsSW, outerArcCushionsSE, outerArcCushionsE, outerArcCushionsNE;
	
	/**
	 * The 6 pockets on the table.
	 */
	
	public static Pocket[] pockets;
	
	/**
	 * The positions of the 6 lights. On the snooker table lights[0] is the light at the NW corner, lights[1] is the light
	 * at the North, lights[2] is the light at the NE corner, lights[3] is the light at the SW corner, lights[4] is the light
	 * at the South, and lights[5] is the light at the SE corner.
	 */
	
	public static Vector3[] lights;

	public static Mesh meshD;
	
	/**
	 * The total half width/height refers to half the dimensions of the table including the wooden border.
	 */
	
	public static double 
	
			/**
			 * The radius of a ball.
			 */
			
			cueRadius = 0.005,
			
			/**
			 * The table play dimension values refer only to the playing area of the table (everything within the cushions).
			 */
			
			tablePlayWidthHalf,
			tablePlayHeightHalf,
			
			/**
			 * The total table dimension values refer to the play dimensions plus the wooden border.
			 */
			
			tableTotalWidthHalf, 
			tableTotalHeightHalf,
		
			/**
			 * The table ratio is the ratio of total table width to total table height.
			 */
			
			tableRatio,
			
			/**
			 * The pink spot offset is telling us the distance from the the center of the table to the pink spot.
			 */
			
			pinkSpotOffset,
			
			/**
			 * The black spot offset tells us the distance from the center of the table to the black spot.
			 */
			 
			blackSpotOffset,
			
			/**
			 * The dRadius tells us the radius of the 'D' that surrounds the baulk line.
			 */
			
			dRadius,
		
			/**
			 * The baulk offset tells us the x coordinate of the baulk line.
			 */
			baulkOffset,
						
			/**
			 * pocketEdgeDistance is added to the radius of each pocket.
			 */
			
			pocketEdgeDistance = 0.002;
	
	/**
	 * The width of a line is the width of all lines on the table, including the baulk line and the D around it.
	 */
	
	public static float lineWidth = 0.004f;
	
	/**
	 * The number of segments refers to the number of segments to be used in the arcs and circles of the table such as the D.
	 */
	
	public static int numberOfSegments = 24;
	
	/**
	 * Creates the mesh of the D, the light positions and the table colours.
	 */
	
	public static void initialize() {
		// Capacity must match initializeSnookerTable: 2n + 2 vertices of 3 floats and 6n indices,
		// which for 24 segments is 50 vertices and 144 indices. Changing numberOfSegments only
		// after this call leaves the mesh too small.
		meshD = new Mesh(true, numberOfSegments * 2 + 2, numberOfSegments * 6, new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"));
		lights = new Vector3[6];
		lights[0] = new Vector3();
		lights[1] = new Vector3();
		lights[2] = new Vector3();
		lights[3] = new Vector3();
		lights[4] = new Vector3();
		lights[5] = new Vector3();
		white = new Color(1, 1, 1, 1);
		colours = new Color[7];
		colours[0] = new Color( 0.13114753f, 0.32786885f, 0.6229508f, 1.0f); // blue 0
		colours[1] = new Color( 0.19672132f, 0.55737704f, 0.13114753f, 1.0f); // green 1
		colours[2] = new Color( 0.75409836f, 0.6393443f, 0.0f, 1.0f); // gold 2
		colours[3] = new Color( 0.6885246f, 0.41967213f, 0.032786883f, 1.0f); // brown 3
		colours[4] = new Color( 0.6262295f, 0.19672132f, 0.19672132f, 1.0f); // red 4
		colours[5] = new Color( 0.44262296f, 0.27868852f, 0.6032787f, 1.0f); // purple 5
		colours[6] = new Color( 0.19672132f, 0.19672132f, 0.19672132f, 1.0f); // dark grey 6
	}
	
	/**
	 * This needs initialize to have created the lights, and it reads Menu's background halves as
	 * they are at the time of the call.
	 */
	public static void initializeMenuTable(){
		lights[0].set(-Menu.backgroundWidthHalf, Menu.backgroundHeightHalf, Menu.backgroundHeightHalf * 2.0);
		lights[1].set(0.0, Menu.backgroundHeightHalf, 2.0 * Menu.backgroundHeightHalf);
		lights[2].set(Menu.backgroundWidthHalf, Menu.backgroundHeightHalf, Menu.backgroundHeightHalf * 2.0);
		lights[3].set(-Menu.backgroundWidthHalf, -Menu.backgroundHeightHalf, Menu.backgroundHeightHalf * 2.0);
		lights[4].set(0.0, -Menu.backgroundHeightHalf, 2.0 * Menu.backgroundHeightHalf);
		lights[5].set(Menu.backgroundWidthHalf, -Menu.backgroundHeightHalf, Menu.backgroundHeightHalf * 2.0);
	}
	
	/**
	 * initialize must have run first, because meshD, lights and colours are used here. colourIndex
	 * must be 0–6. Every call replaces all pocket and cushion arrays with new objects.
	 */
	public static void initializeSnookerTable(float tableSize, int colourIndex) {
		
		size = tableSize;
		colour = colours[colourIndex];
		// This overwrites the 0.005 set at declaration on every call, and it does not scale with
		// tableSize.
		cueRadius = 0.003;
		
		// The play area is always 2:1. It has zero size at tableSize 0.291666667 and turns
		// negative below that. Worked, for tableSize 1: width half ≈ 0.10795 and height half ≈
		// 0.05398.
		tablePlayWidthHalf = 0.1524 * (tableSize - 0.291666667);
		tablePlayHeightHalf = 0.0762 * (tableSize - 0.291666667);

		tableTotalWidthHalf = 0.08 + tablePlayWidthHalf;
		tableTotalHeightHalf = 0.08 + tablePlayHeightHalf;
	
		// The border adds a fixed 0.08 to both halves, so this ratio is not 2. At tableSize 1 it
		// is 0.18795 / 0.13398 ≈ 1.403.
		tableRatio = tableTotalWidthHalf / tableTotalHeightHalf;
			
		// This uses the same expression as tablePlayHeightHalf, so the two are always equal.
		pinkSpotOffset = 0.0762 * (tableSize - 0.291666667);
		
		blackSpotOffset = 0.1246443261744 * (tableSize - 0.291666667);
		
		// This is negative for any usable tableSize, so the baulk line is on the −x side. At
		// tableSize 1: baulkOffset ≈ −0.06319, dRadius ≈ 0.01785, blackSpotOffset ≈ 0.08829.
		baulkOffset = -0.08920246563840001 * (tableSize - 0.291666667);
			
		dRadius = 0.02519361164976 * (tableSize - 0.291666667);
	
		// Half ring of the D: an inner and an outer vertex for every segment boundary.
		float[] vertices = new float[((numberOfSegments * 2) + 2) * 3];
		
		for (int i = 0; i <= numberOfSegments; i++) {
			
			// The angle runs from 0 to π. The sine is subtracted, so the half ring bulges towards
			// −x, away from the table centre, with y going from +r to −r. Even vertices are on the
			// inner edge (radius − lineWidth/2) and odd vertices on the outer edge. The loop
			// includes numberOfSegments itself to give 2n + 2 vertices.
			vertices[i * 6] = (float) ((baulkOffset - ((dRadius - lineWidth / 2.0f) * Math.sin(Math.PI * i / numberOfSegments))));
			vertices[(i * 6) + 1] = (float) ((dRadius - lineWidth / 2.0f) * Math.cos(Math.PI * i / numberOfSegments));
			vertices[(i * 6) + 2] = 0.0f;
			vertices[(i * 6) + 3] = (float) (baulkOffset - ((dRadius + lineWidth / 2.0f) * Math.sin(Math.PI * i / numberOfSegments)));
			vertices[(i * 6) + 4] = (float) ((dRadius + lineWidth / 2.0f) * Math.cos(Math.PI * i / numberOfSegments));
			vertices[(i * 6) + 5] = 0.0f;
					
		}
		
		short[] indices = new short[numberOfSegments * 6];
		
		for (int i = 0; i < numberOfSegments; i++) {
			
			// There are two triangles per segment, (2i, 2i+2, 2i+3) and (2i, 2i+3, 2i+1). The
			// highest index is 2n + 1, which is 49 for 24 segments and still fits in a short.
			indices[i * 6] = (short) (i * 2);
			indices[(i * 6) + 1] = (short) ((i * 2) + 2);
			indices[(i * 6) + 2] = (short) ((i * 2) + 3);
			indices[(i * 6) + 3] = (short) (i * 2);
			indices[(i * 6) + 4] = (short) ((i * 2) + 3);
			indices[(i * 6) + 5] = (short) ((i * 2) + 1);
			
		}
		
		meshD.setVertices(vertices);
		meshD.setIndices(indices);

		// Lights sit at ±3/4 of the play width and ±1/2 of the height at a fixed height of 0.75.
		// lights[0] is at −x, +y, whereas pockets[0] is at +x, +y.
		lights[0].set(-3.0 * tablePlayWidthHalf / 4.0, tablePlayHeightHalf / 2.0, 0.75);
		lights[1].set(0.0, tablePlayHeightHalf / 2.0, 0.75);
		lights[2].set(3.0 * tablePlayWidthHalf / 4.0, tablePlayHeightHalf / 2.0, 0.75);
		lights[3].set(-3.0 * tablePlayWidthHalf / 4.0, -tablePlayHeightHalf / 2.0, 0.75);
		lights[4].set(0.0, -tablePlayHeightHalf / 2.0, 0.75);
		lights[5].set(3.0 * tablePlayWidthHalf / 4.0, -tablePlayHeightHalf / 2.0, 0.75);
		
		// Geometry of the corner pocket jaws.
		double cornerOffset = 0.135 / Math.sqrt(2.0);
		// Pocket, jaw and cushion constants do not scale with tableSize, and neither do the ±0.115
		// middle rail ends. Only the play half sizes and the spots and D scale.
		double cornerArcAngle = Math.toRadians(28.7);
		double cornerJawAngle = Math.toRadians(18.6);
		// Subtracting the negative constant adds 0.0385, which is 0.1145 − 0.076. The jaw centre
		// therefore sits 0.0385 further out along the 28.7° ray from the centre of the 0.076
		// rail-end arc, so the 0.1145 jaw arc is internally tangent to that arc and the two meet
		// without a kink. Worked: along ≈ 0.0955 + 0.0385·0.480 ≈ 0.1140, across ≈ 0.076 +
		// 0.0385·0.877 ≈ 0.1098.
		double jawCentreAlong = cornerOffset - -0.038500000000000006 * Math.sin(cornerArcAngle);
		double jawCentreAcross = 0.076 - -0.038500000000000006 * Math.cos(cornerArcAngle);
		double jawEndAlong = jawCentreAlong - 0.1145 * Math.sin(cornerArcAngle + cornerJawAngle);
		double jawEndAcross = jawCentreAcross - 0.1145 * Math.cos(cornerArcAngle + cornerJawAngle);
		// The far point lies 0.1 along the tangent at the end of the jaw arc, at right angles to
		// the radius through that end, so the straight jaw cushion carries on from the arc
		// smoothly. Worked: end ≈ (0.0298 along, 0.0321 across), far ≈ (−0.0380, 0.1056).
		double jawFarAlong = jawEndAlong - 0.1 * Math.cos(cornerArcAngle + cornerJawAngle);
		double jawFarAcross = jawEndAcross + 0.1 * Math.sin(cornerArcAngle + cornerJawAngle);
		
		// Geometry of the middle pocket jaws.
		double middleArcAngle = Math.toRadians(37.7);
		// The two middle angles must add up to 90°. Then the jaw arc ends facing along x, and
		// lineCushions 4, 5, 13 and 14 can be vertical at x = ±(middleJawX − 0.053) ≈ ±0.0455.
		double middleJawAngle = Math.PI / 2 - middleArcAngle;
		// This uses the same tangency as the corner jaws, since 0.027 = 0.08 − 0.053. Worked:
		// middleJawX ≈ 0.115 − 0.0165 = 0.0985 and middleJawY ≈ 0.08 − 0.0214 = 0.0586.
		double middleJawX = 0.115 - 0.027000000000000003 * Math.sin(middleArcAngle);
		double middleJawY = 0.08 - 0.027000000000000003 * Math.cos(middleArcAngle);
		
		pockets = new Pocket[6];
		
		// The index passed always equals the array slot. Each angle points from the pocket towards
		// the table centre. Corner pockets sit 0.048 past both rails, middle ones 0.052 past the
		// rail.
		pockets[0] = new Pocket(new Vector3(0.048 + tablePlayWidthHalf, 0.048 + tablePlayHeightHalf, 0.0), 0.09, pocketEdgeDistance + 0.09, -Math.PI * 3 / 4, 0, 0);
		pockets[1] = new Pocket(new Vector3(0.0, 0.052 + tablePlayHeightHalf, 0.0), 0.054, pocketEdgeDistance + 0.054, -Math.PI / 2, 1, 0);
		pockets[2] = new Pocket(new Vector3(-tablePlayWidthHalf - 0.048, 0.048 + tablePlayHeightHalf, 0.0), 0.09, pocketEdgeDistance + 0.09, -Math.PI / 4, 2, 0);
	
		pockets[3] = new Pocket(new Vector3(-tablePlayWidthHalf - 0.048, -tablePlayHeightHalf - 0.048, 0.0), 0.09, pocketEdgeDistance + 0.09, Math.PI / 4, 3, 0);
		pockets[4] = new Pocket(new Vector3(0.0, -tablePlayHeightHalf - 0.052, 0.0), 0.054, pocketEdgeDistance + 0.054, Math.PI / 2, 4, 0);
		pockets[5] = new Pocket(new Vector3(0.048 + tablePlayWidthHalf, -tablePlayHeightHalf - 0.048, 0.0), 0.09, pocketEdgeDistance + 0.09, Math.PI * 3 / 4, 5, 0);

		innerArcCushions = new InnerArcCushion[6];
		
		// Corner centres are at the play corners. The middle centres are pulled 0.02 inwards, and
		// all six share a 3π/8 span.
		innerArcCushions[0] = new InnerArcCushion(new Vector3(tablePlayWidthHalf, tablePlayHeightHalf, 0.0),
				0.075, Math.PI / 4, 3 * Math.PI / 8);
		innerArcCushions[1] = new InnerArcCushion(new Vector3(0.0, -0.02 + tablePlayHeightHalf, 0.0),
				0.1, Math.PI / 2, 3 * Math.PI / 8);
		innerArcCushions[2] = new InnerArcCushion(new Vector3(-tablePlayWidthHalf, tablePlayHeightHalf, 0.0),
				0.075, Math.PI * 3 / 4, 3 * Math.PI / 8);
		innerArcCushions[3] = new InnerArcCushion(new Vector3(-tablePlayWidthHalf, -tablePlayHeightHalf, 0.0),
				0.075, -Math.PI * 3 / 4, 3 * Math.PI / 8);
		innerArcCushions[4] = new InnerArcCushion(new Vector3(0.0, -tablePlayHeightHalf + 0.02, 0.0),
				0.1, -Math.PI / 2, 3 * Math.PI / 8);
        innerArcCushions[5] = new InnerArcCushion(new Vector3(tablePlayWidthHalf, -tablePlayHeightHalf, 0.0),
        		0.075, -Math.PI / 4, 3 * Math.PI / 8);
        
		// Each line cushion runs from its first point to its second so that the side a ball meets
		// is on the left. The rails go anticlockwise around the play area, and the middle jaws
		// face the pocket gap. Keep this order when editing endpoints.
		lineCushions = new LineCushion[18]; 
		
		lineCushions[0] = new LineCushion
				(new Vector3(tablePlayWidthHalf, -tablePlayHeightHalf + cornerOffset, 0.0),
				new Vector3(tablePlayWidthHalf, tablePlayHeightHalf - cornerOffset, 0.0));
		lineCushions[1] = new LineCushion
		        (new Vector3(tablePlayWidthHalf + jawEndAcross, tablePlayHeightHalf - jawEndAlong, 0.0),
				new Vector3(tablePlayWidthHalf + jawFarAcross, tablePlayHeightHalf - jawFarAlong, 0.0));
		lineCushions[2] = new LineCushion
				(new Vector3(tablePlayWidthHalf - jawFarAlong, tablePlayHeightHalf + jawFarAcross, 0.0),
				new Vector3(tablePlayWidthHalf - jawEndAlong, tablePlayHeightHalf + jawEndAcross, 0.0));
		lineCushions[3] = new LineCushion
				(new Vector3(tablePlayWidthHalf - cornerOffset, tablePlayHeightHalf, 0.0),
				new Vector3(0.115, tablePlayHeightHalf, 0.0));
		lineCushions[4] = new LineCushion
				(new Vector3(middleJawX - 0.053, tablePlayHeightHalf + middleJawY, 0.0),
				new Vector3(middleJawX - 0.053, 0.1 + middleJawY + tablePlayHeightHalf, 0.0));
		lineCushions[5] = new LineCushion
				(new Vector3(0.053 - middleJawX, 0.1 + middleJawY + tablePlayHeightHalf, 0.0),
				new Vector3(0.053 - middleJawX, tablePlayHeightHalf + middleJawY, 0.0));
		lineCushions[6] = new LineCushion
				(new Vector3(-0.115, tablePlayHeightHalf, 0.0),
			    new Vector3(-tablePlayWidthHalf + cornerOffset, tablePlayHeightHalf, 0.0));
		lineCushions[7] = new LineCushion
				(new Vector3(-tablePlayWidthHalf + jawEndAlong, tablePlayHeightHalf + jawEndAcross, 0.0),
		        new Vector3(-tablePlayWidthHalf + jawFarAlong, tablePlayHeightHalf + jawFarAcross, 0.0));
		lineCushions[8] = new LineCushion
				(new Vector3(-tablePlayWidthHalf - jawFarAcross, tablePlayHeightHalf - jawFarAlong, 0.0),
		        new Vector3(-tablePlayWidthHalf - jawEndAcross, tablePlayHeightHalf - jawEndAlong, 0.0));
		lineCushions[9] = new LineCushion
				(new Vector3(-tablePlayWidthHalf, tablePlayHeightHalf - cornerOffset, 0.0),
		        new Vector3(-tablePlayWidthHalf, -tablePlayHeightHalf + cornerOffset, 0.0));
		lineCushions[10] = new LineCushion
				(new Vector3(-tablePlayWidthHalf - jawEndAcross, -tablePlayHeightHalf + jawEndAlong, 0.0),
		        new Vector3(-tablePlayWidthHalf - jawFarAcross, -tablePlayHeightHalf + jawFarAlong, 0.0));
		lineCushions[11] = new LineCushion
				(new Vector3(-tablePlayWidthHalf + jawFarAlong, -tablePlayHeightHalf - jawFarAcross, 0.0),
		        new Vector3(-tablePlayWidthHalf + jawEndAlong, -tablePlayHeightHalf - jawEndAcross, 0.0));
		lineCushions[12] = new LineCushion
				(new Vector3(-tablePlayWidthHalf + cornerOffset, -tablePlayHeightHalf, 0.0),
		        new Vector3(-0.115, -tablePlayHeightHalf, 0.0));
		lineCushions[13] = new LineCushion
				(new Vector3(0.053 - middleJawX, -tablePlayHeightHalf - middleJawY, 0.0),
		        new Vector3(0.053 - middleJawX, -tablePlayHeightHalf - middleJawY - 0.1, 0.0));
		lineCushions[14] = new LineCushion
				(new Vector3(middleJawX - 0.053, -tablePlayHeightHalf - middleJawY - 0.1, 0.0),
		        new Vector3(middleJawX - 0.053, -tablePlayHeightHalf - middleJawY, 0.0));
		lineCushions[15] = new LineCushion
				(new Vector3(0.115, -tablePlayHeightHalf, 0.0),
		        new Vector3(tablePlayWidthHalf - cornerOffset, -tablePlayHeightHalf, 0.0));
		lineCushions[16] = new LineCushion
				(new Vector3(tablePlayWidthHalf - jawEndAlong, -tablePlayHeightHalf - jawEndAcross, 0.0),
		        new Vector3(tablePlayWidthHalf - jawFarAlong, -tablePlayHeightHalf - jawFarAcross, 0.0));
		lineCushions[17] = new LineCushion
				(new Vector3(tablePlayWidthHalf + jawFarAcross, -tablePlayHeightHalf + jawFarAlong, 0.0),
		        new Vector3(tablePlayWidthHalf + jawEndAcross, -tablePlayHeightHalf + jawEndAlong, 0.0));
		
	    lineCushionsNW = new LineCushion[3];
	    lineCushionsW = new LineCushion[3];
	    lineCushionsSW = new LineCushion[3];
	    lineCushionsSE = new LineCushion[3];
	    lineCushionsE = new LineCushion[3];
	    lineCushionsNE = new LineCushion[3];
	    
	    // Each group takes three consecutive line cushions. The E group wraps, so lineCushions[17]
	    // sits first.
	    lineCushionsE[1] = lineCushions[0];
	    lineCushionsE[2] = lineCushions[1];
	    lineCushionsNE[0] = lineCushions[2];
	    lineCushionsNE[1] = lineCushions[3];
		lineCushionsNE[2] = lineCushions[4];
		lineCushionsNW[0] = lineCushions[5];
		lineCushionsNW[1] = lineCushions[6];
		lineCushionsNW[2] = lineCushions[7];
		lineCushionsW[0] = lineCushions[8];
		lineCushionsW[1] = lineCushions[9];
		lineCushionsW[2] = lineCushions[10];
		lineCushionsSW[0] = lineCushions[11];
		lineCushionsSW[1] = lineCushions[12];
		lineCushionsSW[2] = lineCushions[13];
		lineCushionsSE[0] = lineCushions[14];
		lineCushionsSE[1] = lineCushions[15];
		lineCushionsSE[2] = lineCushions[16];
		lineCushionsE[0] = lineCushions[17];
		
		outerArcCushions = new OuterArcCushion[24];
		
		outerArcCushionsNW = new OuterArcCushion[4];
		outerArcCushionsW = new OuterArcCushion[4];
		outerArcCushionsSW = new OuterArcCushion[4];
		outerArcCushionsSE = new OuterArcCushion[4];
		outerArcCushionsE = new OuterArcCushion[4];
		outerArcCushionsNE = new OuterArcCushion[4];
		
		// The centre lies 0.076 outside the rail end, so this arc of radius 0.076 touches
		// lineCushions[0] where that cushion ends. Rail-end arcs 3, 4, 7 and the rest join their
		// rails in the same way.
		outerArcCushions[0] = new OuterArcCushion(new Vector3(0.076 + tablePlayWidthHalf, tablePlayHeightHalf - cornerOffset, 0.0),
			    0.076, Math.PI - cornerArcAngle / 2, cornerArcAngle);
		outerArcCushions[1] = new OuterArcCushion(new Vector3(tablePlayWidthHalf + jawCentreAcross, tablePlayHeightHalf - jawCentreAlong, 0.0),
				0.1145, Math.PI - cornerArcAngle - cornerJawAngle / 2, cornerJawAngle);
		outerArcCushions[2] = new OuterArcCushion(new Vector3(tablePlayWidthHalf - jawCentreAlong, tablePlayHeightHalf + jawCentreAcross, 0.0),
			    0.1145, cornerJawAngle / 2 - Math.PI / 2 + cornerArcAngle, cornerJawAngle);
		outerArcCushions[3] = new OuterArcCushion(new Vector3(tablePlayWidthHalf - cornerOffset, 0.076 + tablePlayHeightHalf, 0.0),
			    0.076, cornerArcAngle / 2 - Math.PI / 2, cornerArcAngle);
		outerArcCushions[4] = new OuterArcCushion(new Vector3(0.115, 0.08 + tablePlayHeightHalf, 0.0),
			    0.08, -Math.PI / 2 - middleArcAngle / 2, middleArcAngle);
		outerArcCushions[5] = new OuterArcCushion(new Vector3(middleJawX, middleJawY + tablePlayHeightHalf, 0.0),
				0.053, -Math.PI / 2 - middleArcAngle - middleJawAngle / 2, middleJawAngle);
		outerArcCushions[6] = new OuterArcCushion(new Vector3(-middleJawX, tablePlayHeightHalf + middleJawY, 0.0),
			    0.053, middleJawAngle / 2 - Math.PI / 2 + middleArcAngle, middleJawAngle);
		outerArcCushions[7] = new OuterArcCushion(new Vector3(-0.115, 0.08 + tablePlayHeightHalf, 0.0),
			    0.08, middleArcAngle / 2 - Math.PI / 2, middleArcAngle);
		outerArcCushions[8] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf + cornerOffset, 0.076 + tablePlayHeightHalf, 0.0),
			    0.076, -Math.PI / 2 - cornerArcAngle / 2, cornerArcAngle);
		outerArcCushions[9] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf + jawCentreAlong, tablePlayHeightHalf + jawCentreAcross, 0.0),
			    0.1145, -Math.PI / 2 - cornerArcAngle - cornerJawAngle / 2, cornerJawAngle);
		outerArcCushions[10] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf - jawCentreAcross, tablePlayHeightHalf - jawCentreAlong, 0.0),
			    0.1145, cornerJawAngle / 2 + cornerArcAngle, cornerJawAngle);
		outerArcCushions[11] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf - 0.076, tablePlayHeightHalf - cornerOffset, 0.0),
			    0.076, cornerArcAngle / 2, cornerArcAngle);
		outerArcCushions[12] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf - 0.076, -tablePlayHeightHalf + cornerOffset, 0.0),
			    0.076, -cornerArcAngle / 2, cornerArcAngle);
		outerArcCushions[13] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf - jawCentreAcross, -tablePlayHeightHalf + jawCentreAlong, 0.0),
			    0.1145, -cornerArcAngle - cornerJawAngle / 2, cornerJawAngle);
		outerArcCushions[14] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf + jawCentreAlong, -tablePlayHeightHalf - jawCentreAcross, 0.0),
			    0.1145, cornerJawAngle / 2 + Math.PI / 2 + cornerArcAngle, cornerJawAngle);
		outerArcCushions[15] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf + cornerOffset, -tablePlayHeightHalf - 0.076, 0.0),
			    0.076, cornerArcAngle / 2 + Math.PI / 2, cornerArcAngle);
		outerArcCushions[16] = new OuterArcCushion(new Vector3(-0.115, -tablePlayHeightHalf - 0.08, 0.0),
			    0.08, Math.PI / 2 - middleArcAngle / 2, middleArcAngle);
		outerArcCushions[17] = new OuterArcCushion(new Vector3(-middleJawX, -tablePlayHeightHalf - middleJawY, 0.0),
			    0.053, Math.PI / 2 - middleArcAngle - middleJawAngle / 2, middleJawAngle);
		outerArcCushions[18] = new OuterArcCushion(new Vector3(middleJawX, -tablePlayHeightHalf - middleJawY, 0.0),
			    0.053, middleJawAngle / 2 + Math.PI / 2 + middleArcAngle, middleJawAngle);
		outerArcCushions[19] = new OuterArcCushion(new Vector3(0.115, -tablePlayHeightHalf - 0.08, 0.0),
			    0.08, middleArcAngle / 2 + Math.PI / 2, middleArcAngle);
		outerArcCushions[20] = new OuterArcCushion(new Vector3(tablePlayWidthHalf - cornerOffset, -tablePlayHeightHalf - 0.076, 0.0),
			    0.076, Math.PI / 2 - cornerArcAngle / 2, cornerArcAngle);
		outerArcCushions[21] = new OuterArcCushion(new Vector3(tablePlayWidthHalf - jawCentreAlong, -tablePlayHeightHalf - jawCentreAcross, 0.0),
				0.1145, Math.PI / 2 - cornerArcAngle - cornerJawAngle / 2, cornerJawAngle);
		outerArcCushions[22] = new OuterArcCushion(new Vector3(tablePlayWidthHalf + jawCentreAcross, -tablePlayHeightHalf + jawCentreAlong, 0.0),
				0.1145, cornerJawAngle / 2 - Math.PI + cornerArcAngle, cornerJawAngle);
		outerArcCushions[23] = new OuterArcCushion(new Vector3(0.076 + tablePlayWidthHalf, -tablePlayHeightHalf + cornerOffset, 0.0),
				0.076, cornerArcAngle / 2 - Math.PI, cornerArcAngle);
		
		// Each group takes four consecutive outer arcs. The E group wraps, so arcs 22 and 23 come
		// before 0 and 1.
		outerArcCushionsE[2] = outerArcCushions[0];
	    outerArcCushionsE[3] = outerArcCushions[1];
	    outerArcCushionsNE[0] = outerArcCushions[2];
	    outerArcCushionsNE[1] = outerArcCushions[3];
		outerArcCushionsNE[2] = outerArcCushions[4];
		outerArcCushionsNE[3] = outerArcCushions[5];
		outerArcCushionsNW[0] = outerArcCushions[6];
		outerArcCushionsNW[1] = outerArcCushions[7];
		outerArcCushionsNW[2] = outerArcCushions[8];
		outerArcCushionsNW[3] = outerArcCushions[9];
		outerArcCushionsW[0] = outerArcCushions[10];
		outerArcCushionsW[1] = outerArcCushions[11];
		outerArcCushionsW[2] = outerArcCushions[12];
		outerArcCushionsW[3] = outerArcCushions[13];
		outerArcCushionsSW[0] = outerArcCushions[14];
		outerArcCushionsSW[1] = outerArcCushions[15];
		outerArcCushionsSW[2] = outerArcCushions[16];
		outerArcCushionsSW[3] = outerArcCushions[17];
		outerArcCushionsSE[0] = outerArcCushions[18];
		outerArcCushionsSE[1] = outerArcCushions[19];
		outerArcCushionsSE[2] = outerArcCushions[20];
		outerArcCushionsSE[3] = outerArcCushions[21];
		outerArcCushionsE[0] = outerArcCushions[22];
		outerArcCushionsE[1] = outerArcCushions[23];
		
	}
	
	/**
	 * colour is taken from colours by reference. It is null until initializeSnookerTable runs.
	 */
	public static Color
	
			white,
		
			colour,
			
			colours[];
				
}
