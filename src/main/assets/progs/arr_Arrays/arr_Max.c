#include <stdio.h>

/* Finds the largest element of an array. */
int main(void)
{
	int a[] = {7, 42, 3, 19};
	int max = a[0];

	for (int i = 1; i < 4; i++)
		if (a[i] > max)
			max = a[i];
	printf("Max = %d\n", max);
	return 0;
}
