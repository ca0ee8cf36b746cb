/*
 * Plane-geometry helpers on raw coordinates. Two of them return a signed angle in radians: acos of
 * the normalized dot product gives its size, and a negative 2D cross product makes it negative,
 * meaning the second direction lies clockwise of the first. The third intersects two segments and
 * returns (-99, -99) when they miss.
 */
package com.lorleno.drspmel.lib;



public class RobotMath {
	
	/**
	 * Example: at (0,0) facing angle 0 with the target at (0,1), the dot product is 0, which gives
	 * π/2, and the cross product of 1 keeps it positive.
	 */
	public static double calc_target_vector(double c_x, double c_y, double c_theta, double t_x, double t_y){
		double cur_vx = Math.cos(c_theta);
		double cur_vy = Math.sin(c_theta);
		double tar_rest_vx = t_x - c_x;
		double tar_rest_vy = t_y - c_y;
		double distance = Math.sqrt(tar_rest_vx * tar_rest_vx + tar_rest_vy * tar_rest_vy);
		
		double val_theta = 0.;
		double between_goal_dist = 0.000001 + distance;
		double inner_product = cur_vx * tar_rest_vx + cur_vy * tar_rest_vy;
		
		if(inner_product == 0.){
			val_theta = Math.PI / 2.;
		}
		else {
			val_theta = Math.acos(inner_product / between_goal_dist);
		}
	    
	    double cross_product = cur_vx * tar_rest_vy - tar_rest_vx * cur_vy;
		if(cross_product < 0.){
			val_theta *= -1.0;
		}		
		
		return val_theta;
	}
	
	public static double[] calc_intersection_point(double p1_x, double p1_y, double p2_x, double p2_y,
			double q1_x, double q1_y, double q2_x, double q2_y) {
		
		// Solves p1+t(p2-p1) = q1+s(q2-q1), and both t and s must lie in [0,1]. Example:
		// (0,0)-(2,2) against (0,2)-(2,0) gives t = s = 0.5, so the point is (1,1).
		double under = (q2_y-q1_y)*(p2_x-p1_x)-(q2_x-q1_x)*(p2_y-p1_y);
		double _t = (q2_x-q1_x)*(p1_y-q1_y) - (q2_y-q1_y)*(p1_x-q1_x);
		double _s = (p2_x-p1_x)*(p1_y-q1_y) - (p2_y-p1_y)*(p1_x-q1_x);
		
		double t = 0.;
		double s = 0.;
		double[] intersect_point = {-99, -99};
		
		if(under != 0.){
			t = _t / under;
			s = _s / under;
			if(t < 0.0 || t > 1.0 || s < 0.0 || s > 1.0) {
				return intersect_point;
			}
			
			else if(_t==0. && _s==0.) {
				return intersect_point;				
			}
			
			else {
				intersect_point[0] = p1_x+ t*(p2_x-p1_x);
				intersect_point[1] = p1_y+ t*(p2_y-p1_y);
				
				return intersect_point;
				
			}
		}
		else{
			return intersect_point;
		}

	}
	
	public static double calc_theta_between_vec2vec(double x1, double y1, double x2, double y2){
	    double vtheta = 0.;
	    double between_dist_sqrt = 0.00001 + Math.sqrt((x1*x1 + y1*y1)) * Math.sqrt((x2*x2 + y2*y2));
	    double inner_product = x1*x2 + y1*y2;
       
	    if(inner_product == 0.){
	        vtheta = Math.PI / 2.;
	    }
	    else{
	        vtheta = Math.acos(inner_product / between_dist_sqrt);  
	    }
	     double cross_product = x1*y2 - x2*y1;
	     if(cross_product < 0.){
	        vtheta *= -1.0;
	    }
 	    return vtheta;
	}
   
}
