/**
 * A number stored as mantissa times ten to the power exponent. Operations write into a result
 * argument and take scratch Decimals instead of allocating, and scratch contents are overwritten.
 * A failed operation yields INVALID, an ordinary value, so a computed -93242 cannot be told apart
 * from it and also prints as "*".
 */
public class Decimal
{
	/** The value returned when a calculation goes wrong */
	private final static Decimal INVALID 	 = new Decimal(-93242);

	private final static int SCALE				= 5;

	private  final static Decimal SQRT3		= new Decimal(1732050807568877294L,-18);
	public   final static Decimal PI 			= new Decimal(3141592653589793238L,-18);
	public   final static Decimal ZERO 		= new Decimal();
	private  final static Decimal ONE 		= new Decimal(1);
	public   final static Decimal HALF_PI 		= new Decimal();
	private  final static Decimal QUARTER_PI   = new Decimal();
	private  final static Decimal SIXTH_PI	    = new Decimal();
	private  final static Decimal TWELFTH_PI 	= new Decimal();
	public   final static Decimal TWO_PI 		= new Decimal();
	private  final static Decimal FOUR_PI 		= new Decimal();

	public	final static Decimal RAD_TO_DEG  = new Decimal();

	// Coefficients for rational polynomial approx of arcsine
	private  final static Decimal ARCSIN_1  = new Decimal(-4115687552195160250L,-19);
	private  final static Decimal ARCSIN_2  = new Decimal(-1009127254279002558L,-18);
	private  final static Decimal ARCSIN_3  = new Decimal(8190115685708184144L,-19);
	private  final static Decimal ARCSIN_4  = new Decimal(1009127254279002558L,-18);

	/**
	Used by add() and divide() to determine whether accuracy needs to be sacrificed
	in favour of size. The smaller the value, the more chance there is of overflow.
	**/
	private  final static long LIMIT = 1000000;
	private  final static long NEG_LIMIT = -LIMIT;
	private  final static long MIN_LONG = Long.MIN_VALUE;

	protected long mantissa;
	protected long exponent;

	static {

		// eps receives each quotient or product and is copied out before the next step reuses it;
		// cor, t1 and t2 are scratch. The block relies on ONE, ZERO and INVALID being set by the
		// declarations above it, so it must stay below them.
		Decimal eps=new Decimal(),cor=new Decimal(),t1=new Decimal(),t2=new Decimal();
		PI.divideLongBy(2,eps,cor);
		// HALF_PI is filled here before the next two steps divide it.
		HALF_PI.copyFrom(eps);
		HALF_PI.divideLongBy(2,eps,cor);
		QUARTER_PI.copyFrom(eps);
		HALF_PI.divideLongBy(3,eps,cor);
		SIXTH_PI.copyFrom(eps);
		SIXTH_PI.divideLongBy(2,eps,cor);
		TWELFTH_PI.copyFrom(eps);
		PI.multiplyByLong(2,eps,cor,t1,t2);
		TWO_PI.copyFrom(eps);
		PI.multiplyByLong(4,eps,cor,t1,t2);
		FOUR_PI.copyFrom(eps);
		// eps becomes 180 / PI, so multiplying a radian value by RAD_TO_DEG gives degrees, which
		// is how sin uses it.
		eps.setLong(180);
		eps.divide(PI,eps);
		RAD_TO_DEG.copyFrom(eps);
	}
	/**
	 * Sine of each whole degree from 0 to 90 times 1,000,000. sin reads an entry with exponent -6,
	 * so 500000 at index 30 is 0.5.
	 */
	private static long SINE_TABLE[] = {
	         0,17452 , 34899 , 52336 , 69756 , 87156 ,104528 ,121869 ,139173 ,156434 ,173648 ,
		   190809 ,207912 ,224951 ,241922 ,258819 ,275637 ,292372 ,309017 ,325568 ,342020 ,358368 ,
		   374607 ,390731 ,406737 ,422618 ,438371 ,453990 ,469472 ,484810 ,500000 ,515038 ,529919 ,
		   544639 ,559193 ,573576 ,587785 ,601815 ,615661 ,629320 ,642788 ,656059 ,669131 ,681998 ,
		   694658 ,707107 ,719340 ,731354 ,743145 ,754710 ,766044 ,777146 ,788011 ,798636 ,809017 ,
		   819152 ,829038 ,838671 ,848048 ,857167 ,866025 ,874620 ,882948 ,891007 ,898794 ,906308 ,
		   913545 ,920505 ,927184 ,933580 ,939693 ,945519 ,951057 ,956305 ,961262 ,965926 ,970296 ,
		   974370 ,978148 ,981627 ,984808 ,987688 ,990268 ,992546 ,994522 ,996195 ,997564 ,998630 ,
		   999391 ,999848 ,1000000
	};

	/**
	Assigns the value of PI to target.
	**/
	public static final void assignPi(Decimal target) { target.copyFrom(PI); }

	/**
	Creates a decimal number with a mantissa and exponent of zero.
	**/
	public Decimal() { clear(); }

 	/**
	Creates a decimal number and assigns it the value specified.
	**/
	public Decimal(long l) { setLong(l); }

	/**
	Create and assign the mantissa and exponent.
	**/
 	public Decimal(long mantissa,long exponent) { setMantissaExponent(mantissa,exponent); }

	/**
	Create and assign the value of another decimal.
	**/
	public Decimal(Decimal d) { copyFrom(d); }

	/**
	Initialises the number to zero
			**/
	public void clear() { exponent = 0;	mantissa = 0; }

	/**
	Assign an integer value
			**/
	public void setLong(long mantissa) { this.mantissa = mantissa; this.exponent = 0; }


	/**
	Assign the mantissa and exponent
	**/
	public void setMantissaExponent(long mantissa,long exponent) {
		this.mantissa = mantissa;
		// A zero mantissa always gets exponent zero, so every zero set through here has the same
		// representation.
		if (mantissa == 0) this.exponent = 0; else this.exponent = exponent;
	}

	/**
	Copies another Decimal to this one
	**/
	public void copyFrom(Decimal src) { mantissa = src.mantissa; exponent = src.exponent; }

	/**
	A 'lossy' conversion, as it truncates any fractional part.
	**/
	public long toLong()
	{
		// Java division truncates toward zero: (1299, -2) gives 12, (-1299, -2) gives -12, and
		// (12, 3) gives 12000.
		long l = mantissa;
        long e = exponent;
		if (l != 0)
		{
            if (e < 0)
            {
                do {
                    l = l / 10;
                    ++e;
            	} while (e != 0);
            }
            else
            {
                while (e != 0) {
                    l = l * 10;				
                    --e;
                }
            }
		}
		return l;
	}

	/**
	Converts the mantissa and exponent to a usable string.
	**/
	public String toString() { return format(new Decimal(),new Decimal()); }

	public String format(Decimal factor10,Decimal wrk2)
	{
		// factor10 and wrk2 are only scratch for this comparison. Any value equal to INVALID
		// prints as "*".
		if (isEqual(INVALID,factor10,wrk2)) return "*";


		String mantissaString = Long.toString(mantissa);
		int length = mantissaString.length();
		boolean isNegative = false;
		
		// Remove the minus sign, if present
		
		if (mantissa < 0) { isNegative = true; mantissaString = mantissaString.substring(1,length); length--; }

		// special case, zero needs no formatting

		if (mantissa == 0) return mantissaString;

		// the exponent tells you where the decimal point goes

		if (exponent < 0)
		{
			// dp is the count of digits after the point. With mantissa 12345, exponent -2 gives
			// "123.45", exponent -7 pads two zeros to "0.0012345", and exponent 3 gives
			// "12345000".
			int dp = (int)Math.abs(exponent);
			
			// decimal point lies inside the number ...
			
			if (dp < length)
			{
				mantissaString = 
				  mantissaString.substring(0,length-dp) + "." + mantissaString.substring(length-dp);
			}
			else
			// decimal place outside
			{
				// pad with leading zeros required
				
				for (int i = 0;i < dp - length;i++) mantissaString = "0" + mantissaString;
				
				// add leading decimal point
				
				mantissaString = "0." + mantissaString;
			}

			// add negative sign
			
			if (isNegative) mantissaString = "-" + mantissaString;
			
		}
		else
		{
			// just add zeros on the end.

			for (int i = 0;i < exponent;i++) mantissaString += "0";
			
			// add negative sign
			
			if (isNegative) mantissaString = "-" + mantissaString;			
		}

		return mantissaString;
	}
	
    /** 
    Creates a decimal number from bytes holding an unsigned number like 12383.234.
    Parsing stops at the first character that doesn't belong to the number.
    **/

	public static Decimal parse(byte[] decoded)
	{
		// Null or empty input gives zero. "12.50" yields mantissa 1250 with exponent -2. A sign, a
		// second '.' or any other byte ends the number.
		Decimal result = new Decimal();
		if (decoded==null) return result;
		int i=0;
		int exponent=0;
		boolean found=false;
		long mantissa=0;
        for (i=0;i<decoded.length;i++)
        {
   			 char c=(char)decoded[i];
             if (c>='0' && c<='9') {mantissa*=10;
                                    mantissa+=c -'0';
                                    // Only digits after the '.' lower the exponent.
                                    exponent-=found?1:0;
                                   }
             else if (c=='.' && ! found) found=true;
             else break;
        }
        result.setMantissaExponent(mantissa, exponent);
        return result;
    }
	// ======================================================================================
	// M A T H
	// ======================================================================================

	/**
	Adds the other number to this number and places the result in result.
	<p>
	The exponents are matched by scaling up the mantissa of the number with the larger
	exponent while it is small, otherwise by scaling down the mantissa of the other number.
	**/
	public void add(Decimal other,Decimal result)
	{
	    //
        // Special cases adding zero
	    //
        if (other.mantissa==0) { result.copyFrom(this); return; }
	
        long exponent1 = this.exponent;
        long mantissa1 = this.mantissa;
        
        long exponent2 = other.exponent;
        long mantissa2 = other.mantissa;
        
        // Each pass brings the two exponents one step closer, so the loop ends. A mantissa is
        // scaled up only while inside plus or minus LIMIT; past that the other mantissa is divided
        // by 10, dropping its last digit. Example: (125, -1) + (3, 0) turns 3 into 30 at exponent
        // -1 and gives (155, -1), i.e. 15.5.
        if (exponent1 > exponent2) {

            // Normalise the exponent of this number to match the other number
            do {
                if (mantissa1 > NEG_LIMIT && mantissa1 < LIMIT) {
                    mantissa1 *= 10;
					exponent1 -= 1;
                } else {
                    mantissa2 /= 10;
					exponent2 += 1; 
                }
            } while (exponent1 != exponent2);
        } else {
            // Normalise the exponent of the other number to match this number
            while (exponent1 != exponent2) {
                if (mantissa2 > NEG_LIMIT && mantissa2 < LIMIT) {
                    mantissa2 *= 10;
                    exponent2 -= 1;
                } else {
                    mantissa1 /= 10;
                    exponent1 += 1;
                }
            }
        }
		
		//
		// Reduce sum size by 10 as an overflow precaution
		//
        if ( (mantissa1 > 0 && mantissa2 > Long.MAX_VALUE - mantissa1) || 
             (mantissa1 < 0 && mantissa2 < MIN_LONG - mantissa1)) {
                 // One digit of both operands is given up so the sum fits. If it still would not
                 // fit, the result below is INVALID.
                 mantissa1 /= 10;exponent1 += 1;mantissa2 /= 10;exponent2 += 1;
        }		
            
		//
		// Precaution against an overflow error
		//
        if (mantissa1 > 0 && mantissa2 > Long.MAX_VALUE - mantissa1) 
			{result.copyFrom(INVALID);return;}
        if (mantissa1 < 0 && mantissa2 < MIN_LONG - mantissa1) 
			{result.copyFrom(INVALID);return;}
		
		// Both operands were read into locals first, so result may be the same object as this or
		// other.
		result.setMantissaExponent(mantissa1+mantissa2,exponent1);
        return;
    }

    public void subtract(Decimal right,Decimal result,Decimal wrk) { 
        // wrk is overwritten with -right before add reads this, so it must not be this.
        wrk.setMantissaExponent(-(right.mantissa), right.exponent);
        add(wrk,result);
    }


   /**
    Multiplies two numbers together and places the result in result. To avoid an overflow
    the larger mantissa is reduced, which may change this number.
	**/
    public void multiply(Decimal right,Decimal result,Decimal wrk1,Decimal wrk2)
	{
	    //
        // Special case where multply value by 1.
	    //
        if (right.isEqual(ONE,wrk1,wrk2)) {
            // Equality is by value, so (10, -1) also takes this shortcut.
            result.copyFrom(this);
            return;
        }
		
		long exponent = right.exponent;
		long rightMantissa = right.mantissa;

        //
        // Special cases where one of the numbers is zero.
	    //
        if (this.mantissa == 0 || rightMantissa == 0) {
            result.copyFrom(ZERO);
            return;
        }

        //
        // Reduce the size of the larger number until the product fits in a long
		//
        long limit;

        // The larger mantissa is divided by 10 until it is at most Long.MAX_VALUE divided by the
        // smaller one, so the product fits. Example: 10^12 times 10^10 gives a limit of about 9.2
        // * 10^8, so 10^12 drops to 10^8 with exponent +4. When this has the larger or equal
        // mantissa it is reduced in place; right is only reduced through local copies.
        if (Math.abs(rightMantissa) > Math.abs(this.mantissa))
        {
            limit = Long.MAX_VALUE / Math.abs(this.mantissa);
            while (limit < Math.abs(rightMantissa)) {
                rightMantissa /= 10;
                exponent += 1;
            }  
        }
        else
        {
            limit = Long.MAX_VALUE / Math.abs(rightMantissa);
            while (limit < Math.abs(this.mantissa)) {
                this.mantissa /= 10;
                this.exponent += 1;
            }  
        }

        // Written last, so result may be this or right.
        result.setMantissaExponent(this.mantissa * rightMantissa,this.exponent + exponent);
		return;		
    }

    /**
     * wrk holds the long operand, op1 receives the product, and wrk1 and wrk2 are scratch for
     * multiply.
     */
    public void multiplyByLong(long other,Decimal op1,Decimal wrk,Decimal wrk1,Decimal wrk2)
	{
		wrk.setMantissaExponent(other,0);
		multiply(wrk,op1,wrk1,wrk2);
	}


	/**
	Divides this number by another. The result is placed in result.
	**/
	public void divide(Decimal right,Decimal result)
	{
		long quotient;
		long remainder = mantissa;
		long mantissa2 = right.mantissa;	

		if (remainder == 0) { result.copyFrom(ZERO); return; }		
		if (mantissa2 == 0) { result.copyFrom(INVALID); return; }		

		//
		// Long division: the quotient gains one digit per step until the remainder
		// is zero or the quotient leaves the range of LIMIT.
		//

		long exponent1 = this.exponent;
		long exponent2 = right.exponent;
		
		quotient = 0;		
		
		// Example: 1 / 3 appends a 3 each pass until the quotient passes LIMIT, giving 3333333 at
		// exponent -7, i.e. 0.3333333. A quotient therefore keeps about seven significant digits.
		while (true)
		{
			quotient += remainder/mantissa2;
			remainder %= mantissa2;

			//
			// If done calculation so exit.
			//
			
			if (remainder == 0 || quotient < NEG_LIMIT || quotient > LIMIT) break;

			//
			// Scale up the remainder while it is small, otherwise scale down the divisor.
			//
			if (remainder >= -LIMIT && remainder <= LIMIT) { remainder *= 10; exponent1 -= 1; }
			else {mantissa2 /= 10; exponent2 += 1;	}
			// Whether the remainder grew or the divisor shrank, the next quotient digit is one
			// place lower, so the quotient is shifted either way.
			quotient *= 10;
		}

		// Operands were read before the loop, so result may be this or right.
		result.setMantissaExponent(quotient,exponent1 - exponent2);		
        
        result.normalize();
        return;
	}

    /**
     * Divides this by left, not left by this: PI.divideLongBy(2, ...) gives PI / 2. wrk holds left
     * and op1 receives the quotient.
     */
    public void divideLongBy(long left,Decimal op1,Decimal wrk)
	{
		wrk.setMantissaExponent(left,0);
		divide(wrk,op1);
	}


	/**
	Helps reduce the size of a result.
	**/
	protected void normalize()
	{
		// Without this return a zero mantissa would loop forever, since 0 % 10 is 0. Strips
		// trailing zeros: (1500, 0) becomes (15, 2).
		if (mantissa == 0) return;
		while (mantissa % 10 == 0) { mantissa = mantissa / 10; exponent += 1; }
	}

	// ------------------------------------------------------------------------------
	// C O M P A R I S O N S
	// ------------------------------------------------------------------------------

	public boolean isGreaterThan(Decimal right,Decimal wrk1,Decimal wrk2)
	{
		// Decides by the sign of this minus right, built in wrk2 from -right in wrk1; both are
		// overwritten.
		wrk1.setMantissaExponent(-right.mantissa, right.exponent);
		add(wrk1, wrk2);
		return wrk2.mantissa > 0;
	}

	public boolean isLessThanLong(long right,Decimal op1,Decimal wrk1,Decimal wrk2)
	{
		op1.setMantissaExponent(right, 0);
		return isLessThan(op1,wrk1,wrk2);
	}

	public boolean isLessThan(Decimal right,Decimal wrk1,Decimal wrk2)
	{
		// wrk1 receives this minus right and wrk2 is scratch.
		subtract(right,wrk1,wrk2);
		return wrk1.mantissa < 0;
	}
	
	public boolean isEqual(Decimal right,Decimal wrk1,Decimal wrk2) 
	{
		// Equality is by value, not representation: (10, -1) equals (1, 0).
		wrk1.setMantissaExponent(-right.mantissa, right.exponent);
		add(wrk1,wrk2);
		return wrk2.mantissa == 0;
	}

    public void negateInto(Decimal op2) {
		op2.setMantissaExponent(-mantissa, exponent);
	}

	
    public long roundToLong(Decimal wrk1,Decimal wrk2) {
		// Adds a half away from zero and truncates: 2.5 gives 3 and -2.5 gives -3. Zero becomes
		// -0.5, which truncates to 0. wrk1 is both addend and sum.
		if (mantissa > 0) wrk1.setMantissaExponent(5,-1); else wrk1.setMantissaExponent(-5,-1); 
		add(wrk1,wrk1);
		return wrk1.toLong();
	}
	
	/**
	 * Rounds half away from zero to n places after the point, then strips trailing zeros. Example:
	 * 1.2345 with n = 2 adds 0.005 to get 1.2395 and is cut to 1.23.
	 */
	public void roundTo(int n) {
		Decimal rnd;
		if (mantissa > 0) rnd = new Decimal(5,-1-n); else rnd = new Decimal(-5,-1-n); 

		if (exponent > rnd.exponent) {
            while (exponent != rnd.exponent) {
                if ( Math.abs(mantissa) < 100000000L) {
                    mantissa *= 10;
					exponent -= 1;
                } else {
                    rnd.mantissa /= 10;
                    rnd.exponent += 1;
                }
			}
        }
		add(rnd,this);
		if (exponent < 0) while (exponent<-n) {exponent++;mantissa/=10;}
        while (mantissa != 0 && mantissa % 10 == 0){mantissa /=10;exponent++;}
	}

	/**
	 * angle is in radians. It is turned into degrees with RAD_TO_DEG, truncated to a whole degree
	 * and wrapped into 0 to 359. Example: 1 radian is 57.29 degrees, read as SINE_TABLE[57],
	 * giving 0.838671.
	 */
	public static void sin(Decimal angle,Decimal result,Decimal wrk1,Decimal wrk2) {
		angle.multiply(RAD_TO_DEG,result,wrk1,wrk2);
		int degree = (int)(result.toLong() % 360);
		if (degree<0) degree += 360;
		if (degree<0 || degree>359) {result.setMantissaExponent(0,0);return;}
		try {
			// Quadrants fold onto the 0 to 90 table: 100 uses entry 80, 200 uses minus entry 20,
			// and 300 uses minus entry 60.
			if 			(degree < 90)	result.setMantissaExponent(SINE_TABLE[degree],-6);
			else if 	(degree < 180)	result.setMantissaExponent(SINE_TABLE[180-degree],-6);
			else if		(degree < 270)	result.setMantissaExponent(-SINE_TABLE[degree-180],-6);
			else						result.setMantissaExponent(-SINE_TABLE[360-degree],-6);
		} catch (Exception e) {result.copyFrom(INVALID);}
		
	}

	public static void cos(Decimal angle,Decimal result,Decimal wrk1,Decimal wrk2) {
		// Relies on cos x = sin(x + PI/2).
		angle.add(HALF_PI,result);
		sin(result,result,wrk1,wrk2);
	}
	
	public static void tan(Decimal angle,Decimal result,Decimal cos,Decimal sin,Decimal wrk1,Decimal wrk2) {
		cos.copyFrom(angle);
		// sin serves as scratch for this call, so it is filled only after cos is computed. A zero
		// cosine gives INVALID instead of dividing by zero.
		cos(cos,cos,sin,wrk1);
		if (cos.mantissa == 0) result.copyFrom(INVALID);
		else {
			sin(angle,sin,wrk1,wrk2);
			sin.divide(cos,result);
		}
		return;
	}

	/**
	 * Arc tangent in radians. A negative angle is worked as its absolute value and the result
	 * negated. Above one, x is 1 / angle and the result is taken from HALF_PI at the end.
	 */
	public static void arctan(Decimal angle,Decimal result,Decimal x,Decimal y,Decimal power,Decimal wrk1,Decimal wrk2) {
		int i;
		boolean cotangent = false;
		boolean negative = angle.mantissa < 0;
	    //
        // Special cases for zero, and one.
	    //
        if (angle.isEqual(ZERO,wrk1,wrk2)) {
            result.copyFrom(ZERO);
			return;
        }		
		if (angle.isEqual(ONE,wrk1,wrk2)) {
			result.copyFrom(QUARTER_PI);
			return;
        }		

	
		if (negative) angle.negateInto(y); else y.copyFrom(angle);
		if (y.isGreaterThan(ONE,wrk1,wrk2)) {
			ONE.divide(y,x);
			cotangent = true;
		} else x.copyFrom(y);

		int n = 0;
		// Each pass turns x into tan(atan(x) - PI/6), i.e. (x * SQRT3 - 1) / (x + SQRT3), until x is
		// at most PI/12; PI/6 is added back for each. Example: 1 becomes 0.268 and
		// then -0.268, and -PI/12 + 2 * PI/6 gives PI/4.
		while (x.isGreaterThan(TWELFTH_PI,wrk1,wrk2)) {n++;x.add(SQRT3,y);x.multiply(SQRT3,x,wrk1,wrk2);x.subtract(ONE,x,wrk1);x.divide(y,x);}
		// Series: y = x - x^3/3 + x^5/5 - ... - x^11/11, with power the odd power and x its square
		y.copyFrom(x);
		power.copyFrom(x);
		x.multiply(x,x,wrk1,wrk2);
		for (i=5;i>0;i--)
		{
			power.multiply(x,power,wrk1,wrk2);
			power.divideLongBy(13-2*i,wrk2,wrk1);
			if (i % 2 == 1) wrk2.negateInto(wrk2);
			y.add(wrk2,y);
		}
		while (n>0) {n--;y.add(SIXTH_PI,y);}
		if (cotangent) {
			HALF_PI.subtract(y,y,wrk1);
		}
		if (negative) y.negateInto(y);

		result.copyFrom(y);
	}
	
	/**
	 * Works on x = |angle| in op4 and reads the sign of angle again at the end, so angle must not
	 * be one of the scratch arguments. op3 carries the numerator and then the quotient.
	 */
	public static void arcsin(Decimal angle,Decimal result,Decimal wrk1,Decimal wrk2,Decimal op1,Decimal op2,Decimal op3,Decimal op4) {
		Decimal sumx = op3;
		if (angle.mantissa<0) angle.negateInto(op4);
		else op4.copyFrom(angle);

		// 90 * (1 + (T1*x + T2) / ((1 + T3*x)*x + T4)) with x = |angle|

		ARCSIN_1.multiply(op4,sumx,wrk1,op2);
		sumx.add(ARCSIN_2,sumx);
		
		wrk1.setMantissaExponent(1,0);
		ARCSIN_3.multiply(op4,wrk2,op1,op2);
		wrk1.add(wrk2,wrk1);
		wrk1.multiply(op4,wrk1,op1,op2);
		wrk1.add(ARCSIN_4,wrk1);

		sumx.divide(wrk1,sumx);
		wrk1.setMantissaExponent(1,0);
		sumx.add(wrk1,sumx);

		wrk1.setMantissaExponent(90,0);
		sumx.multiply(wrk1,sumx,op1,op2);
		if (angle.mantissa<0) sumx.negateInto(sumx);
		result.copyFrom(sumx);
	}
}
