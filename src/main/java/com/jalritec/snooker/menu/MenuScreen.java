/*
 * Abstract base for one page of a tree of menu pages. Each page holds scroll lists and buttons and
 * may have a parent page and child pages. Touch, drag, untouch, update and render are forwarded to
 * the lists and buttons. load and resize also recurse into the children, so calling them on a root
 * prepares its whole subtree. setBackground reads the first scroll list's position to choose,
 * through the matching child pages, the colours, ball renders and blend amounts kept in Menu's
 * static fields.
 */
package com.jalritec.snooker.menu;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivoro.giaodien.MenuButton;
import com.brivoro.giaodien.ScrollList;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Table;

public abstract class MenuScreen
{
	/**
	 * Decides what back does: return to parent through Menu.switchTo, or fade out to exit when
	 * this is a top page.
	 */
	public boolean hasParent;
	public MenuScreen parent;

	/**
	 * Must be true for load and resize to reach the children. The base setBackground indexes
	 * children by entries of scrollLists[0] without this check, so it expects a child for every
	 * unlocked entry.
	 */
	public boolean hasChildren;
	public MenuScreen[] children;

	/**
	 * Both arrays must be non-null, possibly empty, because every forwarding loop reads their
	 * length.
	 */
	public MenuButton[] buttons;
	public ScrollList[] scrollLists;
	public String title;

	public
	void back ()
	{
		if (hasParent)
			Menu.switchTo (parent);
		else
			ScreenController.fadeToExit ();
	}
	public
	void drag ()
	{
		for (int i = 0; i < scrollLists.length; ++i)
			scrollLists[i].drag ();

		for (int i = 0; i < buttons.length; ++i)
			buttons[i].drag ();
	}
	public
	void load ()
	{
		// Lists load before children, so a parent's own state is restored before its subtree.
		for (int i = 0; i < scrollLists.length; ++i)
			scrollLists[i].load ();

		if (hasChildren)
		for (int i = 0; i < children.length; ++i)
			children[i].load ();
	}
	public
	void open ()
	{
		for (int i = 0; i < scrollLists.length; ++i)
			scrollLists[i].open ();
	}
	public
	void render (SpriteBatch spriteBatch, BitmapFont font, BitmapFont largeFont, float alpha)
	{
		int renderLength = scrollLists.length;

		// At most the first three scroll lists are drawn; with five lists, indices 3 and 4 are
		// skipped here and in resize, though they still get input, update, load and save.
		if (renderLength > 3) renderLength = 3;

		for (int i = 0; i < renderLength; ++i)
			scrollLists[i].render (spriteBatch, font, largeFont, alpha, false);

		for (int i = 0; i < buttons.length; ++i)
			buttons[i].render (spriteBatch, font, largeFont, alpha);

		// Sends the sprites queued by the lists and buttons to be drawn now, instead of waiting
		// for the caller's next flush or end.
		spriteBatch.flush ();
	}
	public
	void resize ()
	{
		int resizeLength = scrollLists.length;

		if (resizeLength > 3) resizeLength = 3;

		for (int i = 0; i < resizeLength; ++i)
			scrollLists[i].resize ();

		for (int i = 0; i < buttons.length; ++i)
			buttons[i].resize ();

		if (hasChildren)
		for (int i = 0; i < children.length; ++i)
			children[i].resize ();
	}
	public
	void save ()
	{
		for (int i = 0; i < scrollLists.length; ++i)
			scrollLists[i].save ();
	}
	/**
	 * i selects the target: 0 fills slots 1 and 2 from the list's live scroll position, 1 fills
	 * slot 1 and any other value fills slot 2 from the selected entry; unlocked entries hand the
	 * choice to the matching child.
	 */
	public
	void setBackground (int i)
	{
		// Set background balls
		if (i == 0)
		{
			// When the list rests exactly on its selection there is nothing to blend, so both
			// interpolations are zero and only slot 1 is set.
			if (scrollLists[0].cappedCurrentPosition == scrollLists[0].selected)
			{
				Menu.colourInterpolation = 0.0f;
				Menu.rendersInterpolation = 0.0f;

				if    (scrollLists[0].isLocked[scrollLists[0].selected])
				{
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				}
				else children[scrollLists[0].selected].setBackground (1);
			}
			else
			{
				// Mid-scroll the fractional part is the blend between two neighbours; at position
				// 2.25 entry 2 fills slot 1, entry 3 fills slot 2, and both interpolations become
				// 0.25.
				Menu.colourInterpolation = scrollLists[0].cappedCurrentPosition - (int)scrollLists[0].cappedCurrentPosition;
				Menu.rendersInterpolation = scrollLists[0].cappedCurrentPosition - (int)scrollLists[0].cappedCurrentPosition;

				if    (scrollLists[0].isLocked[(int)scrollLists[0].cappedCurrentPosition])
				{
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				}
				else children[(int)scrollLists[0].cappedCurrentPosition].setBackground (1);

				if    (scrollLists[0].isLocked[(int)scrollLists[0].cappedCurrentPosition + 1])
				{
					Menu.colour2 = Table.white;
					Menu.renders2 = Balls.ballRendersWhite;
				}
				else children[(int)scrollLists[0].cappedCurrentPosition + 1].setBackground (2);
			}
		}
		else
		{
			// A locked selection shows white with the plain white ball renders in the requested
			// slot.
			if (scrollLists[0].isLocked[scrollLists[0].selected])
			{
				if (i == 1)
				{
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				}
				else
				{
					Menu.colour2 = Table.white;
					Menu.renders2 = Balls.ballRendersWhite;
				}
			}
			else children[scrollLists[0].selected].setBackground (i);
		}
	}
	public
	void start ()
	{

	}
	public
	void touch ()
	{
		for (int i = 0; i < scrollLists.length; ++i)
			scrollLists[i].touch ();

		for (int i = 0; i < buttons.length; ++i)
			buttons[i].touch ();
	}
	public
	void untouch ()
	{
		// A release reported by a list starts the menu only when that list is the page's sole
		// list; pages with several lists never start from here.
		for (int i = 0; i < scrollLists.length; ++i)
			if (scrollLists[i].untouch () && scrollLists.length == 1) Menu.start ();
	}
	public
	void update ()
	{
		for (int i = 0; i < scrollLists.length; ++i)
			scrollLists[i].update ();

		for (int i = 0; i < buttons.length; ++i)
			buttons[i].update ();
	}

}
