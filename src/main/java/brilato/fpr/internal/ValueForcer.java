/*
 * Static argument checks that throw on invalid numbers. All comparisons run through notLowerThan
 * on doubleValue; the other checks catch its IllegalArgumentException and rethrow with their own
 * message.
 */
package brilato.fpr.internal;

public class ValueForcer {
	private static final String NULL_VALUE = "Not allowed null value";
	private static final String NEGATIVE_VALE = " has a negative value";
	private static final String IS_LOWER_THAN =  " is lower than ";
	private static final String IS_GREATER_THAN =  " is greater than ";
	private static final String IS_OUT_OF_RANGE =  " is out of range ";
	

	private ValueForcer()
	{
		
	}
	
	public static void notNull(Object obj)
	{
		if (obj==null) throw new NullPointerException(NULL_VALUE);
	}
	
	public static void notNegative(Number num)
	{
		try
		{
			// A null num raises NullPointerException from notNull, which this catch does not
			// intercept.
			notLowerThan(num,0);
		}
		catch(IllegalArgumentException ex)
		{
			throw new IllegalArgumentException(num+NEGATIVE_VALE);
		}
		
	}
	public static void notLowerThan(Number num, Number min)
	{
		notNull(num);
		notNull(min);
		// Equal values pass, so num 0 with min 0 does not throw.
		if (num.doubleValue()<min.doubleValue())
			throw new IllegalArgumentException(num+IS_LOWER_THAN+min);		
	}
	public static void notGreaterThan(Number num, Number lim)
	{
		try
		{
			// num > lim is the same as lim < num
			notLowerThan(lim,num);
		}
		catch(IllegalArgumentException ex)
		{
			throw new IllegalArgumentException(num+IS_GREATER_THAN+lim);
		}
	}
	public static void notOutOfRange(Number num, Number min, Number max)
	{
		notNull(num);
		notNull(min);
		notNull(max);
		// the range itself must be valid before checking num against it
		notLowerThan(max,min);
		try
		{
			notLowerThan(num,min);
			// With swapped arguments this checks num against max, so num 7 with max 5 throws.
			notLowerThan(max,num);
		}
		catch(IllegalArgumentException ex)
		{
			throw new IllegalArgumentException(num+IS_OUT_OF_RANGE+"["+min+","+max+"]");
		}
	}
}
