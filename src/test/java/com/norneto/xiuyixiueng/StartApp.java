package com.norneto.xiuyixiueng;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.norneto.xiuyixiueng.activity.FrameActivity;
import com.norneto.xiuyixiueng.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the repair-server stand-in on 127.0.0.1, then the launcher screen, whose splash
 * runs and opens the screens that follow (a user's tap on the guide's button where the guide shows),
 * printing each screen up to the main frame with its current tab. -Dactivity=<class> starts another
 * screen instead. Not a test: surefire runs it only when named:
 *
 *   mvn -q test -Dtest=StartApp [-Dactivity=com.norneto.xiuyixiueng.activity.ENG1SettingActivity]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		try {
			String wanted = System.getProperty("activity");
			@SuppressWarnings("unchecked")
			Class<? extends Activity> first = wanted == null || wanted.isEmpty() ? MainActivity.class
					: (Class<? extends Activity>) Class.forName(wanted);
			Activity activity = host.launch(first);
			for (int i = 0; i < 5; i++) {
				host.run(1500);
				print(activity);
				Intent next = host.nextIntent();
				if (next == null && activity.getClass().getSimpleName().equals("MainNavigateActivity")) {
					activity.findViewById(R.id.buttonGo).performClick();
					next = host.nextIntent();
				}
				if (next == null || activity instanceof FrameActivity) {
					break;
				}
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
			}
		} finally {
			host.close();
		}
	}

	private static void print(Activity activity) {
		StringBuilder out = new StringBuilder("=== ").append(activity.getClass().getName());
		if (activity instanceof FrameActivity) {
			TabHost tabs = ((FrameActivity) activity).getTabHost();
			Activity tab = ((ActivityGroup) activity).getCurrentActivity();
			out.append("  tab ").append(tabs.getCurrentTab()).append(" \"").append(tabs.getCurrentTabTag())
					.append("\": ").append(tab.getClass().getName()).append('\n');
			activity = tab;
		} else {
			out.append('\n');
		}
		dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ", out);
		System.out.print(out);
	}

	private static void dump(View v, String indent, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		out.append(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException ignored) {
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" \"").append(((TextView) v).getText()).append('"');
		}
		out.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent + "  ", out);
			}
		}
	}
}
