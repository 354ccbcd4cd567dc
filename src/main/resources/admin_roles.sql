-- Roles que la administracion configura para cada sistema
CREATE TABLE ADMIN_ROLES (
	ID_SISTEMA INTEGER NOT NULL,
	ROL VARCHAR(100) NOT NULL
);
