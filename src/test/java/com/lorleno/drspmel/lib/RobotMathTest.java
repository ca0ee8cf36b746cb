package com.lorleno.drspmel.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RobotMathTest {
	private static final double[] NONE = {-99, -99};

	@Test
	public void targetVectorIsTheSignedAngleFromTheHeading() {
		assertEquals(Math.PI / 2, RobotMath.calc_target_vector(0, 0, 0, 0, 1), 1e-9);
		assertEquals(-Math.PI / 2, RobotMath.calc_target_vector(0, 0, 0, 0, -1), 1e-9);
		assertEquals(Math.PI / 4, RobotMath.calc_target_vector(1, 1, 0, 2, 2), 1e-5);
		assertEquals(-3 * Math.PI / 4, RobotMath.calc_target_vector(0, 0, Math.PI / 2, 1, -1), 1e-5);
	}

	@Test
	public void intersectionWithinBothSegmentsElseMinus99() {
		assertArrayEquals(new double[] {1, 1}, RobotMath.calc_intersection_point(0, 0, 2, 2, 0, 2, 2, 0), 1e-9);
		assertArrayEquals(NONE, RobotMath.calc_intersection_point(0, 0, 1, 0, 0, 1, 1, 1), 0);
		assertArrayEquals(NONE, RobotMath.calc_intersection_point(0, 0, 0.5, 0.5, 0, 2, 2, 0), 0);
		assertArrayEquals(NONE, RobotMath.calc_intersection_point(0, 0, 1, 1, 0, 0, 1, -1), 0);
	}

	@Test
	public void angleBetweenVectorsIsSigned() {
		assertEquals(Math.PI / 2, RobotMath.calc_theta_between_vec2vec(1, 0, 0, 1), 1e-9);
		assertEquals(Math.PI / 4, RobotMath.calc_theta_between_vec2vec(1, 0, 1, 1), 1e-5);
		assertEquals(-Math.PI / 4, RobotMath.calc_theta_between_vec2vec(1, 0, 1, -1), 1e-5);
		assertEquals(Math.PI / 2, RobotMath.calc_theta_between_vec2vec(0, 0, 1, 0), 1e-9);
	}
}
