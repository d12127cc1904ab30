#include <stdio.h>

/* Swaps two integers through pointers. */
void swap(int *x, int *y)
{
	int t = *x;
	*x = *y;
	*y = t;
}

int main(void)
{
	int a = 1, b = 2;

	swap(&a, &b);
	printf("a = %d, b = %d\n", a, b);
	return 0;
}
