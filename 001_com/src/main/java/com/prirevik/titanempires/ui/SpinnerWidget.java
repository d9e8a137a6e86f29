/*
 * Shows the spinner drawable inside a table and starts an endlessly repeating tween on that table
 * through the application's action manager. Removing the widget calls killTarget on the table.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;

public class SpinnerWidget extends Stack {

	private Table table;

	public SpinnerWidget( DependencySkin skin, float size ) {
		super();

		GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
		Image img = new Image( skin.getDrawable( "BaseScreen/war_update/spinner" ) );
		this.table = new Table();
		// setTransform plus an origin at half the size let the table turn or scale about its
		// centre, not its corner.
		this.table.setTransform( true );
		this.table.setOrigin( size * 0.5f, size * 0.5f );
		this.table.add( img ).size( size );
		add( this.table );

		aurelienribon.tweenengine.Tween.to( this.table, 1, 2f ).targetRelative( -360 ).repeat( -1, 0f )
                .ease( aurelienribon.tweenengine.equations.Linear.INOUT )
                .start( app.getActionManager() );
	}

	@Override
	public boolean remove() {
		// Only a removal that actually detached the widget stops the tween; otherwise false is
		// returned.
		if( super.remove() ) {
			GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
			app.getActionManager().killTarget( this.table );
			return true;
		}
		return false;
	}

}
