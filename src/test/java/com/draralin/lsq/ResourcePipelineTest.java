package com.draralin.lsq;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcePipelineTest {

	@Test
	public void rawProductIsReadFromTheAaptApk() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.product)));
		assertEquals("1156", in.readLine().trim());
	}
}
