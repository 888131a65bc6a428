/*
 * Draws an analogue clock: an optional face image, then the second hand (when enabled), the minute
 * hand and the hour hand, each as lines from a centre point. Angles are in sixtieths of a turn,
 * with 0 pointing up and 15 pointing right, so they run clockwise. handEndX and handEndY fold each
 * quadrant onto a quarter-wave sine table scaled by 10^8 and round the result to whole pixels.
 * Hand lengths come from the app's values table through loadHands and widths through setHandWidth.
 * updateLayout must run after the image or bounds change so the centre is placed correctly.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ClockFace extends Element {
	public static final int FULL_TURN = 60;
	public static final int QUARTER_TURN = 15;
	public static final int HALF_TURN = 30;
	public static final int THREE_QUARTER_TURN = 45;
	private static final long SCALE = 100000000;
	private static final long HALF_SCALE = 50000000;

	// sine of 0..90 degrees in 6-degree steps, scaled by SCALE
	private static final long SIN_TABLE[] = { 0,
			10452846,
			20791169,
			30901699, 40673664, 50000000,
			58778525, 66913060, 74314482, 80901699, 86602540, 91354545,
			95105651, 97814760, 99452189, 100000000,
	};

	private Image faceImage = null;
	private int hourLength = 10;
	private int minuteLength = 10;
	private int secondLength = 10;
	private int hourWidth = 1;
	private int minuteWidth = 1;
	private int secondWidth = 1;
	private int centerX, centerY;

	public ClockFace(boolean shared) {
		super(shared);
	}

	public void setFaceImage(Image faceImage) {
		this.faceImage = faceImage;
	}

	/**
	 * With an image, the element takes the image's size and the hands pivot at its middle. Without
	 * one, the pivot is one pixel right of and below the middle of the bounds.
	 */
	public void updateLayout() {
		if (faceImage != null) {
			int iw = faceImage.getWidth();
			int ih = faceImage.getHeight();
			setSize(iw, ih);
			this.setCenter(iw >> 1, ih >> 1);
		} else {
			this.setCenter((bounds.width >> 1) + 1, (bounds.height >> 1) + 1);
		}
	}

	public void loadHands(int firstValue) {
		// Reads three consecutive values starting at firstValue: hour, then minute, then second
		// length.
		this.hourLength = AppState.instance.values[firstValue++];
		this.minuteLength = AppState.instance.values[firstValue++];
		this.secondLength = AppState.instance.values[firstValue++];
	}

	/**
	 * Only the low three bits count, and only 1, 2 or 4 select the hour, minute or second hand.
	 * Other values, and widths of 0 or less, change nothing.
	 */
	public void setHandWidth(int flag, int width) {
		switch (flag & 7) {
		case 1:
			if (width > 0) {
				this.hourWidth = width;
			}
			break;
		case 2:
			if (width > 0) {
				this.minuteWidth = width;
			}
			break;
		case 4:
			if (width > 0) {
				this.secondWidth = width;
			}
			break;
		}
	}

	public void setCenter(int x, int y) {
		this.centerX = x;
		this.centerY = y;
	}

	protected void paintContent(Graphics g) {
		setChanged(false);
		if (faceImage != null) {
			g.drawImage(faceImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0);
		if (this.showExtraHand) {
			this.drawHand(g, this.extraHand, this.centerX, this.centerY,
					this.secondLength, this.secondWidth);
		}

		drawHand(g, this.minute, this.centerX, this.centerY, this.minuteLength,
				this.minuteWidth);
		// The hour angle adds the minutes so the hand moves between hour marks: 3:30 gives (180 +
		// 30) / 12 = 17 sixtieths.
		drawHand(g, ((this.hour % 12) * 60 + this.minute) / 12,
				this.centerX, this.centerY, this.hourLength, this.hourWidth);
	}

	/**
	 * paintContent clears the changed flag, so update runs only after something marks the element
	 * changed again.
	 */
	public void tickIfChanged() {
		if (this.changed) {
			this.update();
		}
	}

	/**
	 * Angle 5 with length 10 takes 50000000 * 10, which rounds to 5 pixels right of the centre.
	 */
	static int handEndX(int centerX, int length, int angle) {
		long offset = 0;
		if (angle < QUARTER_TURN) {
			offset = SIN_TABLE[angle]
					* length;
		} else if (angle < HALF_TURN) {
			offset = SIN_TABLE[HALF_TURN - angle]
					* length;
		} else if (angle < THREE_QUARTER_TURN) {
			offset = -SIN_TABLE[angle
					- HALF_TURN]
					* length;
		} else {
			offset = -SIN_TABLE[FULL_TURN
					- angle] * length;
		}
		// Adds or subtracts half a unit before the truncating division, so the result rounds away
		// from zero.
		offset = (offset < 0 ? offset - HALF_SCALE : offset + HALF_SCALE) / SCALE;
		return centerX + (int) offset;
	}

	/**
	 * Screen y grows downward, so the first quadrant is negative: angle 5 with length 10 gives
	 * -866025400, which rounds to 9 pixels up.
	 */
	static int handEndY(int centerY, int length, int angle) {
		long offset = 0;
		if (angle < QUARTER_TURN) {
			offset = -SIN_TABLE[QUARTER_TURN - angle] * length;
		} else if (angle < HALF_TURN) {
			offset = SIN_TABLE[angle
					- QUARTER_TURN]
					* length;
		} else if (angle < THREE_QUARTER_TURN) {
			offset = SIN_TABLE[THREE_QUARTER_TURN
					- angle] * length;
		} else {
			offset = -SIN_TABLE[angle
					- THREE_QUARTER_TURN]
					* length;
		}
		offset = (offset < 0 ? offset - HALF_SCALE : offset + HALF_SCALE) / SCALE;
		return centerY + (int) offset;
	}

	public static void drawHand(Graphics g, int angle, int centerX,
			int centerY, int length, int width) {

		// A negative angle is taken as its absolute value and then reduced to 0..59.
		if (angle < 0) {
			angle *= -1;
		}
		angle %= FULL_TURN;
		int endX = handEndX(centerX, length, angle);
		int endY = handEndY(centerY, length, angle);

		g.drawLine(centerX, centerY, endX, endY);
		// Hands shorter than 4 stay one pixel wide.
		if (length < 4) {
			return;
		}

		if (width > 1) {
			// thicken the hand by a second line shifted across its direction
			int diffX = (endX - centerX);
			int diffY = (endY - centerY);
			if (diffX < 0) {
				diffX *= -1;
			}
			if (diffY < 0) {
				diffY *= -1;
			}
			// Mostly horizontal hands are shifted down one pixel and others right, and the end is
			// recomputed from the shifted start. Any width above 1 adds only this one extra line.
			if (diffX > diffY) {
				centerY++;
			} else {
				centerX++;
			}
			endX = handEndX(centerX, length, angle);
			endY = handEndY(centerY, length, angle);
			g.drawLine(centerX, centerY, endX, endY);
		}
	}
}
