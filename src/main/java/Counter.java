/**
 * count is never reset here, and increment clears done, so markDone marks only the latest pass. A
 * limit of zero or less makes isAtLimit true from the start.
 */
public class Counter
{
	/**
	count starts off as zero; each time the loop is processed, it is incremented.
	**/	
	public int count;

	/** 
	limit is the value that isAtLimit() compares count against.
	**/	
	int limit;

	/**
	done is set by markDone() and cleared by increment().
	**/
	boolean done;
	
	/** 
	Global flag, true by default.
	**/
	public static boolean enabled = true;

	/** 
	Creates a counter with a given limit. The count starts at zero and done is false.
	**/
	public Counter(int limit) {this.limit = limit;done = false;}

	/**
	Increments count and clears done.
	*/
	public final void increment() {count++;done=false;}

	/**
	Sets the done flag to true.
	*/	
	public final void markDone() {done = true;}

	/**
	Return the state of the done flag.
	*/
	public final boolean isDone() {return done;}

	/**
	Returns whether the count is greater/equals to the limit. 
	*/
	public final boolean isAtLimit() {return count >= limit;}
}
