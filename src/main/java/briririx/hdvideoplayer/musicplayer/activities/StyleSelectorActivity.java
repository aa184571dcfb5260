/*
 * Shows the style settings screen: a toolbar whose white back arrow closes the activity, and a
 * StyleSelectorFragment built from the optional "style_selector_what" string in the launching
 * intent's extras.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;

import app.musicplayer.aidl.fragments.StyleSelectorFragment;

import briririx.hdvideoplayer.musicplayer.R;

public class StyleSelectorActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_settings_activity);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The back icon is tinted white before it is set on the toolbar, so the toolbar shows the
		// tinted copy.
		Drawable up = ContextCompat.getDrawable(this, R.drawable.ic_back);
		//noinspection ConstantConditions
		up.setTint(ContextCompat.getColor(this, R.color.white));
		toolbar.setNavigationIcon(up);
		toolbar.setNavigationOnClickListener(v -> finish());

		String what = null;
		try {
			// getExtras() returns null when the intent carries no extras, so the catch leaves what
			// as null and newInstance receives null.
			what = getIntent().getExtras().getString("style_selector_what");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The fragment is added on the first creation only; a re-creation with a saved state gets
		// it back from the fragment manager.
		if (savedInstanceState != null) {
			return;
		}
		StyleSelectorFragment fragment = StyleSelectorFragment.newInstance(what);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fragment_container, fragment);
		ft.commit();
	}
}
