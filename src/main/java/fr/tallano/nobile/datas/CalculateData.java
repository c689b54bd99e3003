/*
 * Holds, for one calculation, an input count and two result values for each of six names (Fresh,
 * Intense, Sensation, Revelation, AmericanRevelation, Elite), plus nbHl, boisN and the isHl and
 * isGallons flags. Every method is a plain getter or setter: nothing computes or validates, so
 * results change only when a caller sets them and never follow a change of input.
 */
package fr.tallano.nobile.datas;

public class CalculateData
{
	/**
	 * Fields come in groups of three per name, nbStaves then resultNbStaves then resultSurface;
	 * every float starts at 0 until set, so an unset result reads as 0 rather than as missing.
	 */
	float nbStavesFresh;
	float resultNbStavesFresh;
	float resultSurfaceFresh;
	float nbStavesIntense;
	float resultNbStavesIntense;
	float resultSurfaceIntense;	
	float nbStavesSensation;
	float resultNbStavesSensation;
	float resultSurfaceSensation;
	float nbStavesRevelation;
	float resultNbStavesRevelation;
	float resultSurfaceRevelation;
	float nbStavesAmericanRevelation;
	float resultNbStavesAmericanRevelation;
	float resultSurfaceAmericanRevelation;
	float nbStavesElite;
	float resultNbStavesElite;
	float resultSurfaceElite;
	/**
	 * nbHl has no link to isHl in this class; setting one leaves the other as it was.
	 */
	float nbHl;
	/**
	 * isHl and isGallons are independent fields, so both can be true or both false at once;
	 * nothing here keeps them exclusive.
	 */
	boolean isHl;
	boolean isGallons;
	/**
	 * Like the other floats, boisN takes any value, including negatives or NaN, because setBoisN
	 * stores what it receives.
	 */
	float boisN;

	public float getResultNbStavesFresh()
	{
		return (resultNbStavesFresh);
	}

	/**
	 * Every setter copies its argument unchanged; a result stays as set even if the matching
	 * nbStaves input is changed later.
	 */
	public void setResultNbStavesFresh(float resultNbStavesFresh)
	{
		this.resultNbStavesFresh = resultNbStavesFresh;
	}

	public float getResultSurfaceFresh()
	{
		return resultSurfaceFresh;
	}

	public void setResultSurfaceFresh(float resultSurfaceFresh)
	{
		this.resultSurfaceFresh = resultSurfaceFresh;
	}

	public float getResultNbStavesSensation()
	{
		return resultNbStavesSensation;
	}

	public void setResultNbStavesSensation(float resultNbStavesSensation)
	{
		this.resultNbStavesSensation = resultNbStavesSensation;
	}

	public float getResultSurfaceSensation()
	{
		return resultSurfaceSensation;
	}

	public void setResultSurfaceSensation(float resultSurfaceSensation)
	{
		this.resultSurfaceSensation = resultSurfaceSensation;
	}

	public float getResultNbStavesIntense()
	{
		return resultNbStavesIntense;
	}

	public void setResultNbStavesIntense(float resultNbStavesIntense)
	{
		this.resultNbStavesIntense = resultNbStavesIntense;
	}

	public float getResultSurfaceIntense()
	{
		return resultSurfaceIntense;
	}

	public void setResultSurfaceIntense(float resultSurfaceIntense)
	{
		this.resultSurfaceIntense = resultSurfaceIntense;
	}

	public float getResultNbStavesRevelation()
	{
		return resultNbStavesRevelation;
	}

	public void setResultNbStavesRevelation(float resultNbStavesRevelation)
	{
		this.resultNbStavesRevelation = resultNbStavesRevelation;
	}

	public float getResultSurfaceRevelation()
	{
		return resultSurfaceRevelation;
	}

	public void setResultSurfaceRevelation(float resultSurfaceRevelation)
	{
		this.resultSurfaceRevelation = resultSurfaceRevelation;
	}

	public float getResultNbStavesAmericanRevelation()
	{
		return resultNbStavesAmericanRevelation;
	}

	public void setResultNbStavesAmericanRevelation(
			float resultNbStavesAmericanRevelation)
	{
		this.resultNbStavesAmericanRevelation = resultNbStavesAmericanRevelation;
	}

	public float getResultSurfaceAmericanRevelation()
	{
		return resultSurfaceAmericanRevelation;
	}

	public void setResultSurfaceAmericanRevelation(
			float resultSurfaceAmericanRevelation)
	{
		this.resultSurfaceAmericanRevelation = resultSurfaceAmericanRevelation;
	}

	public float getResultNbStavesElite()
	{
		return resultNbStavesElite;
	}

	public void setResultNbStavesElite(float resultNbStavesElite)
	{
		this.resultNbStavesElite = resultNbStavesElite;
	}

	public float getResultSurfaceElite()
	{
		return resultSurfaceElite;
	}

	public void setResultSurfaceElite(float resultSurfaceElite)
	{
		this.resultSurfaceElite = resultSurfaceElite;
	}

	public float getNbStavesFresh()
	{
		return nbStavesFresh;
	}

	/**
	 * Setting an input here does not touch resultNbStavesFresh or resultSurfaceFresh; the caller
	 * must set those too.
	 */
	public void setNbStavesFresh(float nbStavesFresh)
	{
		this.nbStavesFresh = nbStavesFresh;
	}

	public float getNbStavesIntense()
	{
		return nbStavesIntense;
	}

	public void setNbStavesIntense(float nbStavesIntense)
	{
		this.nbStavesIntense = nbStavesIntense;
	}

	public float getNbStavesSensation()
	{
		return nbStavesSensation;
	}

	public void setNbStavesSensation(float nbStavesSensation)
	{
		this.nbStavesSensation = nbStavesSensation;
	}

	public float getNbStavesRevelation()
	{
		return nbStavesRevelation;
	}

	public void setNbStavesRevelation(float nbStavesRevelation)
	{
		this.nbStavesRevelation = nbStavesRevelation;
	}

	public float getNbStavesAmericanRevelation()
	{
		return nbStavesAmericanRevelation;
	}

	public void setNbStavesAmericanRevelation(float nbStavesAmericanRevelation)
	{
		this.nbStavesAmericanRevelation = nbStavesAmericanRevelation;
	}

	public float getNbStavesElite()
	{
		return nbStavesElite;
	}

	public void setNbStavesElite(float nbStavesElite)
	{
		this.nbStavesElite = nbStavesElite;
	}

	/**
	 * Reads false until setHl is called, as Java zeroes boolean fields.
	 */
	public boolean isHl()
	{
		return isHl;
	}

	public void setHl(boolean isHl)
	{
		this.isHl = isHl;
	}

	public boolean isGallons()
	{
		return isGallons;
	}

	public void setGallons(boolean isGallons)
	{
		this.isGallons = isGallons;
	}

	/**
	 * Returns 0 until setNbHl is called.
	 */
	public float getNbHl()
	{
		return (nbHl);
	}

	public void setNbHl(float nbHl)
	{
		this.nbHl = nbHl;
	}

	/**
	 * Returns 0 until setBoisN is called.
	 */
	public float getBoisN()
	{
		return (boisN);
	}

	public void setBoisN(float boisN)
	{
		this.boisN = boisN;
	}
}
