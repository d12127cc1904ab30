#include <stdio.h>

/* Adds the elements of an array, up to the first negative one. */
int main(void)
{
	int a[] = {3, 1, 4, 1, 5, -9, 2};
	int n = sizeof a / sizeof a[0], sum = 0;

	for (int i = 0; i < n && a[i] > 0; i++)
		sum += a[i];
	printf("Sum = %d\n", sum);
	return 0;
}
