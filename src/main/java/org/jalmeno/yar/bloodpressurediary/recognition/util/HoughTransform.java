package org.jalmeno.yar.bloodpressurediary.recognition.util;

import static java.lang.Math.ceil;
import static java.lang.Math.cos;
import static java.lang.Math.round;
import static java.lang.Math.sin;

public class HoughTransform
{
	private final int[][] houghTransformMatrix;

	/**
	 * Преобразование Хафа для набора углов.
	 * @param image Двумерный массив, содержащий точки изображения, в виде логических значений. Значение true
	 *              соответствует точке принадлежащей искомому объекту. Значение false - точке фона.
	 * @param angles Набор углов в радианах, для которых будет производиться расчеты.
	 */
	public HoughTransform(boolean[][] image, double[] angles)
	{
		// Twice the rounded-up diagonal minus one covers rho of both signs. Example: 3x4 image,
		// diagonal 5, 9 rows, offset 4.
		int rhoMax = (int)ceil(Math.hypot(image.length, image[0].length)) * 2 - 1;
		//Количество возможных полярных радиусов (целое число)
		houghTransformMatrix = new int[rhoMax][angles.length];
		
		for (int angleIndex = 0; angleIndex < angles.length; angleIndex++)
		{
			double cosValue = cos(angles[angleIndex]);
			double sinValue = sin(angles[angleIndex]);
			
			for (int x = 0; x < image.length; x++)
			{
				for (int y = 0; y < image[0].length; y++)
				{
					if (image[x][y] == true)
					{
						// The offset of half the row count shifts negative rho into non-negative
						// indices.
						int rhoIdx = (int)round(x * cosValue + y * sinValue) + (rhoMax >>> 1);
						
						if (rhoIdx > 0 && rhoIdx < rhoMax)
							houghTransformMatrix[rhoIdx][angleIndex]++;
					}
				}
			}
		}
	}

	public int[][] getHoughTransformMatrix()
	{
		return houghTransformMatrix;
	}
	
	/**
	 * Функция, извлекающая максимальные элементы в каждом столбце преобразования Хафа.
	 * @return Массив максимальных элементов в каждом столбце преобразования.
	 */
	public int[] getMaxElementsByColumn()
	{
		int[] maxByColumnElements = new int[houghTransformMatrix[0].length];
		
		for (int[] column : houghTransformMatrix)
		{
			for (int i = 0; i < column.length; i++)
				if (column[i] > maxByColumnElements[i])
					maxByColumnElements[i] = column[i];
		}
		
		return maxByColumnElements;
	}
}
